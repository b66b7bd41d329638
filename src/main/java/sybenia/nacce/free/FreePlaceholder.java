/*
 * An empty public class with no fields, methods or behaviour.
 */
package sybenia.nacce.free;

public final class FreePlaceholder {

}
