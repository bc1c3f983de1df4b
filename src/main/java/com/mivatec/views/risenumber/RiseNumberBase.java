/*
 * Contract for a number view built with chained calls: each setter returns RiseNumberTextView,
 * then start runs it and setOnEnd registers a completion callback.
 */
package com.mivatec.views.risenumber;

public interface RiseNumberBase {
    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(int number);

    RiseNumberTextView withNumber(int number,int numberDuration);

    RiseNumberTextView setDuration(long duration);

    void start();

    void setOnEnd(RiseNumberTextView.EndListener callback);
}
