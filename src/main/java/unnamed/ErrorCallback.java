/*
 * Callback that receives an exception through its single onError method.
 */
package unnamed;

public interface ErrorCallback {
	void onError(Exception e);
}
