/*
 * Source for a progress bar: prepare refreshes the values, then the getters supply the range, the
 * position and three labels.
 */
package org.meltalix;

public interface ProgressAdapter {
    public boolean prepare();
    public int getMax();
    public int getCurrent();
    public String getLeftString();
    public String getMiddleString();
    public String getRightString();
    public boolean isCancelled();
}
