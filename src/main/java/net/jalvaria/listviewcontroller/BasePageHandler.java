/*
 * Tracks a current page that starts at getInitial(), advances through getNext() and returns to the
 * start on reset().
 */
package net.jalvaria.listviewcontroller;

public abstract class BasePageHandler<PageIndexType> {

	public void increase() {
		setCurrentPage(getNext(getCurrentPage()));
	}

	public void reset() {
		setCurrentPage(getInitial());
	}

	private void setCurrentPage(PageIndexType page) {
		mCurrentPage = page;
	}

	public PageIndexType getCurrentPage() {
		return mCurrentPage;
	}

	protected abstract PageIndexType getNext(PageIndexType page);
	public abstract PageIndexType getInitial();
	
	/**
	 * This runs during base-class construction, so getInitial() cannot rely on subclass fields.
	 */
	private PageIndexType mCurrentPage = getInitial();
}
