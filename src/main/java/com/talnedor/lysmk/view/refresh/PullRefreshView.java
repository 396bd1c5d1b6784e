/*
 * Contract for a header or footer that follows the pull state and reports its maximum offset.
 */
package com.talnedor.lysmk.view.refresh;

public interface PullRefreshView {

	void setState(int state);

	void finished(boolean succeeded);

	int getMaxOffset();
}
