/*
 * Serializable with a fixed serialVersionUID so subclasses can travel in intent extras; result
 * stays 0 when never set.
 */
package com.solrevo.hunpar.registration;

import java.io.Serializable;

/**
 * Base of this package's response beans: result 0 means success.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int result;

	public int getResult() {
		return result;
	}
}
