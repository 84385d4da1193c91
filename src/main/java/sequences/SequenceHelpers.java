/*
 * Static helpers that map a sequence lazily into a MappedSequence and collect a sequence into a
 * list in iteration order.
 */
package sequences;

import app.functions.l_2;

import f9.k_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import r6.JsonColorReader;

import v8.p_2;

public class SequenceHelpers extends SequenceUtils {
    public static MappedSequence map(Sequence sequence, l_2 transform) {
        k_2.e(transform, "transform");
        return new MappedSequence(sequence, transform);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        Iterator<? extends T> it = sequence.iterator();
        // An empty source returns p_2.e and a one-element source returns
        // JsonColorReader.singletonList. Only two or more elements allocate an ArrayList.
        if (!it.hasNext()) {
            return p_2.e;
        }
        T next = it.next();
        if (!it.hasNext()) {
            return JsonColorReader.singletonList(next);
        }
        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.add(next);
        // A do-while is used because the check above has already confirmed that a second element
        // exists.
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
