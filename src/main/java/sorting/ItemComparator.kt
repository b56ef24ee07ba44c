/*
 * Orders FilterInfo items ascending by their order value.
 */
package sorting

import model.FilterInfo

class ItemComparator : Comparator<FilterInfo> {
    override fun compare(lhs: FilterInfo, rhs: FilterInfo): Int {
        return compareValues(lhs.order, rhs.order)
    }

}
