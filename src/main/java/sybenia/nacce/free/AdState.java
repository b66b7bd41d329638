/*
 * The three events a locker ad state reacts to; LockerAdManager holds the current one.
 */
package sybenia.nacce.free;

interface AdState {
    void dismiss();
    void restartCountdown();
    void grantAdFree();
}
