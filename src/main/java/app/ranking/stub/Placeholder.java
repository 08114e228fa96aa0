/*
 * Empty class with no fields or methods; it carries no state and no behavior.
 */
package app.ranking.stub;

public class Placeholder { }
