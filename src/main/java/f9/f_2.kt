package f9

import java.util.Arrays

/**
 * Copies a collection into an array sized by the elements the iterator actually yields, even if
 * size reports a different count.
 */
object f_2 {
    /**
     * Shared empty result, so every empty collection returns this same instance.
     */
    @JvmField
    val a: Array<Any?> = arrayOf<Any?>()

    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        var array: Array<Any?> = a
        val size = collection.size
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var j = 0
                array = arrayOfNulls(size)
                while (true) {
                    val i = j + 1
                    array[j] = iterator.next()
                    if (i >= array.size) {
                        // We ran out of space in the current array, see if there are more elements to copy.
                        if (iterator.hasNext()) {
                            // Grows the array by half: i = 10 gives 31 ushr 1 = 15. Because ushr
                            // treats the sum as unsigned, the result stays correct while i * 3 + 1
                            // fits in 32 unsigned bits.
                            var newCapacity = (i * 3 + 1) ushr 1
                            if (newCapacity <= i) {
                                // The grown capacity overflowed; fall back to the largest allowed size
                                if (i < Int.MAX_VALUE - 2) {
                                    newCapacity = Int.MAX_VALUE - 2
                                } else {
                                    throw OutOfMemoryError()
                                }
                            }
                            array = Arrays.copyOf(array, newCapacity)
                        } else {
                            // The array is exactly full, so no trim is needed.
                            break
                        }
                    } else {
                        if (iterator.hasNext()) {
                            j = i
                            continue
                        }
                        // The iterator gave fewer elements than size, so the array is trimmed:
                        // size 5 with 3 elements gives length 3.
                        array = Arrays.copyOf(array, i)
                        break
                    }
                    j = i
                }
            }
        }
        return array
    }

    @JvmStatic
    fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        var array1 = array
        var array2: Array<Any?> = array1
        val size = collection.size
        // For an empty collection, the caller's array comes back with null at index 0 marking the
        // end.
        if (size == 0) {
            if (array1.size > 0) {
                array1[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                // Reuse the given array when it is large enough, else allocate one of the same component type.
                array2 = if (size <= array1.size)
                    array1
                else
                    java.lang.reflect.Array.newInstance(
                        array1.javaClass.componentType, size
                    ) as Array<Any?>
                var j = 0
                while (true) {
                    val i = j + 1
                    array2[j] = iterator.next()
                    if (i >= array2.size) {
                        // We ran out of space in the current array, see if there are more elements to copy.
                        if (iterator.hasNext()) {
                            var newCapacity = (i * 3 + 1) ushr 1
                            if (newCapacity <= i) {
                                // The grown capacity overflowed; fall back to the largest allowed size
                                if (i < Int.MAX_VALUE - 2) {
                                    newCapacity = Int.MAX_VALUE - 2
                                } else {
                                    throw OutOfMemoryError()
                                }
                            }
                            array2 = Arrays.copyOf(array2, newCapacity)
                        } else {
                            // The array is exactly full, so it needs neither a trim nor a
                            // terminator.
                            return array2
                        }
                    } else {
                        if (iterator.hasNext()) {
                            j = i
                            continue
                        }
                        if (array2 === array1) {
                            // null-terminate the caller's array after the last copied element
                            array2[i] = null
                            return array2
                        }
                        // Only a newly made array reaches here, and it is cut to the number of
                        // elements read.
                        array2 = Arrays.copyOf(array2, i)
                        break
                    }
                    j = i
                }
            } else if (array1.size > 0) {
                array1[0] = null
            }
        }
        return array2
    }
}
