/*
 * Mapper whose output depends on an integer kind. Kinds 1 and 2 map any list to null. The default
 * kind reads a list of WorkRecord entries into a new list whose capacity matches the input size.
 */
package app.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collect.CollectionUtils;
import core.ListUtil;
import function.Mapper;
import transform.Converter;
import workutils.WorkRecord;

public final class ListMapper implements Mapper, Converter.Step {
    /**
     * Selects the branch in apply(). Any value other than 1 or 2 takes the WorkRecord branch.
     */
    public final int kind;
    public ListMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object input) {
        ArrayList result = null;
        switch (this.kind) {
            case 1:
                List entries = (List) input;
                return null;
            case 2:
                List values = (List) input;
                int listId = ListUtil.ID;
                return null;
            default:
                Iterable records = (List) input;
                int ordinal = WorkRecord.ORDINAL;
                // A null input skips this block and returns null. An empty input returns an empty
                // list.
                if (records != null) {
                    result = new ArrayList<>(CollectionUtils.sizeOf(records));
                    Iterator iterator = records.iterator();
                    if (iterator.hasNext()) {
                        ((WorkRecord.Entry) iterator.next()).getClass();
                        throw null;
                    }
                }
                return result;
        }
    }

}
