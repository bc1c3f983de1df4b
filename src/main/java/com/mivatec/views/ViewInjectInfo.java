/*
 * Value object that pairs an injection value with a parent id and is equal to another only when
 * both match, so it can serve as a hash key.
 */
package com.mivatec.views;

public class ViewInjectInfo{
	public Object value;
	public int parentId;
	
	@Override
	public boolean equals(Object o) {
		if (this == o){
			return true;
		}
		if ((o instanceof ViewInjectInfo) == false){
			return false;
		}
		ViewInjectInfo info = (ViewInjectInfo) o;
		return parentId == info.parentId
				&& ((value == null) ? (info.value == null)
						: value.equals(info.value));
	}

	@Override
	public int hashCode() {
		// A null value hashes as 0. For example, value hash 5 with parentId 2 gives 31*5+2 = 157.
		int result = (value == null) ? 0 : value.hashCode();
		result = 31 * result + parentId;
		return result;
	}
}
