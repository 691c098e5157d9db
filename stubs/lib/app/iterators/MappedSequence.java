// Stands in for kotlin.sequences.TransformingSequence under an invented name; source and mapper are
// its sequence and transformer.
package app.iterators;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MappedSequence implements BrowserProfile {
    public final Sequence source;
    public final Function1 mapper;

    public MappedSequence(Sequence source, Function1 mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Iterator<Object> iterator() {
        return new TransformingSequence(source, mapper).iterator();
    }
}
