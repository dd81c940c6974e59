/*
 * Tells whether a given LocalDate is in the wrapped set. The argument is cast to LocalDate, so any
 * other type throws ClassCastException.
 */
package app.repeat;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.joda.time.LocalDate;

public final class HashSetPredicate implements Predicate {
    public final Set<LocalDate> hashSet;

    public HashSetPredicate(HashSet hashSet) {
        this.hashSet = hashSet;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object localDate) {
        return this.hashSet.contains((LocalDate) localDate);
    }
}
