/*
 * An empty public class with no fields, methods or behaviour.
 */
package sybenia.nacce.passcode;

@SuppressWarnings("unused")
public final class PasscodePlaceholder {

}
