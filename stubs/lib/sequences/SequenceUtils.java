// Stands in for kotlin.sequences.SequencesKt under an invented name.
package sequences;

import java.util.Set;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceUtils {
    private SequenceUtils() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Set toSet(Sequence sequence) {
        return SequencesKt.toSet(sequence);
    }
}
