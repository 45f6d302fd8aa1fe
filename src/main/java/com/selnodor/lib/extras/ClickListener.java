/*
 * Declares two callbacks, one for a click and one for a long click, each receiving the View and an
 * int position.
 */
package com.selnodor.lib.extras;

import android.view.View;

public interface ClickListener {
	public void onClick(View view, int position);

	public void onLongClick(View view, int position);
}
