/*
 * Node of a hash bucket chain, holding the key, its hash and the value, with next pointing to the
 * following entry in the same bucket.
 */
package com.ellaza.util;

/**
 * 哈希表的Entry对象
 */
class HashEntry {
	int hash;

	/** 唯一标志 */
	String key;

	/** 数据 */
	Object value;
	
	/** 同一桶中的下一个对象 */
	HashEntry next;

	protected HashEntry(int hash, String key, Object value, HashEntry next) {
		this.hash = hash;
		this.key = key;
		this.value = value;
		this.next = next;
	}
}
