/*
 * Adds two colors that DPTheme does not declare, reachable only through a DPCNTheme reference.
 */
package com.solrevo.hunpar.kalendar.bizs.themes;

import com.solrevo.hunpar.R;

public class DPCNTheme extends DPBaseTheme {

	public int colorDeferred() {
		return -R.attr.vpiCirclePageIndicatorStyle;
	}

	public int colorL() {
		return 0xEE333333;
	}

}
