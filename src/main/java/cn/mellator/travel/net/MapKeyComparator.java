/*
 * Orders map keys ascending by String.compareTo for MD5Util.sortMapByKey.
 */
package cn.mellator.travel.net;

import java.util.Comparator;

public class MapKeyComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}

}
