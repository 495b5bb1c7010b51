/*
 * Carries a record-store failure, with the underlying error's text where there is one.
 */
package app.core.storage;

public class RecordStorageException extends Exception {
   public RecordStorageException(String message) {
      super(message);
   }
}
