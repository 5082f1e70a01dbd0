package com.alvoria.crazystar2.common;

import java.util.HashMap;

/**
 * Hands out a separate running counter for each IDGenType.
 */
public class IDGenerator {
	
	private static IDGenerator mInstance = null;
	
	private HashMap<Integer, Integer> mIdMap;

	/**
	 * get the ID Generator instance
	 * @return IDGenerator
	 */
	public static synchronized IDGenerator getInstance() {
		if (mInstance == null) {
			mInstance = new IDGenerator();
		}
		
		return mInstance;
	}
	
	public IDGenerator() {
		mIdMap = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Get new Id by IDGenType
	 * @param idType the id type 
	 * @return Id, start with 0
	 */
	public int newId(IDGenType idType) {
		// The first call for a type returns 0, then 1, 2 and so on. Counts last for the life of
		// the instance.
		int ID = 0;
		
		if (mIdMap.containsKey(idType.getValue())) {
			ID = mIdMap.get(idType.getValue());
			ID += 1;
		}
		
		mIdMap.put(idType.getValue(), ID);
		
		return ID;
	}

}
