/*
 * Immutable value holding three rule lists: domain suffixes, IP CIDRs and countries. Equality,
 * hashing and toString cover all three lists.
 */
package app.adblock;

import java.util.List;

public final class BypassRules {
    public final List domainSuffixes;
    public final List ipCidrs;
    public final List<String> countries;

    public BypassRules(List<String> list, List<String> list2, List<String> list3) {
        this.domainSuffixes = list;
        this.ipCidrs = list2;
        this.countries = list3;
    }

    /**
     * True only when all three lists are empty; a single entry in any list makes the rules
     * non-empty.
     */
    public final boolean isEmpty() {
        return this.domainSuffixes.isEmpty() && this.ipCidrs.isEmpty() && ((List) this.countries).isEmpty();
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BypassRules)) {
                return false;
            }
            BypassRules bypassRules = (BypassRules) obj;
            if (!this.domainSuffixes.equals(bypassRules.domainSuffixes) || !this.ipCidrs.equals(bypassRules.ipCidrs) || !this.countries.equals(bypassRules.countries)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Combines the list hashes in the usual 31-multiplier order, domain suffixes, IP CIDRs,
        // then countries, consistent with equals.
        return this.countries.hashCode() + ((this.ipCidrs.hashCode() + (this.domainSuffixes.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "BypassRules(domainSuffixes=" + this.domainSuffixes + ", ipCIDRs=" + this.ipCidrs + ", countries=" + this.countries + ")";
    }
}
