/*
 * Declares a checked exception type with no members of its own.
 */
package app.core.host;

public class AppException extends Exception {
}
