/*
 * Keeps numbered byte records in memory and mirrors them to one file per store name under the
 * app's files folder. open loads the file through the constructor and writes it straight back, and
 * every addRecord, setRecord and close rewrites the whole file through save. The file holds a
 * record count, then each record as a length followed by its bytes, the same layout the
 * constructor reads back.
 */
package app.core.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import app.engine.host.GameActivity;

/**
 * A J2ME record store kept in a file under the app's files folder. Record ids start at 1.
 */
public class RecordStorage {
   private final File file;
   private final Vector records = new Vector();

   private RecordStorage(File file) throws IOException {
      this.file = file;
      if(file.exists()) {
         DataInputStream in = new DataInputStream(new FileInputStream(file));
         try {
            // A count of zero or less reads no records; a file that ends early throws
            // EOFException, which open reports as RecordStorageException.
            for(int i = in.readInt(); i > 0; --i) {
               byte[] data = new byte[in.readInt()];
               in.readFully(data);
               this.records.addElement(data);
            }
         } finally {
            in.close();
         }
      }
   }

   private static File fileOf(String name) {
      return new File(GameActivity.context.getFilesDir(), "rms_" + name);
   }

   public static RecordStorage open(String name, boolean create) throws RecordStorageException {
      File file = fileOf(name);
      if(!create && !file.exists()) {
         throw new RecordStorageException("No record store " + name);
      }
      try {
         RecordStorage store = new RecordStorage(file);
         // Saving at once creates the file for a new store, so a later open with create false
         // finds it.
         store.save();
         return store;
      } catch (IOException e) {
         throw new RecordStorageException(e.toString());
      }
   }

   public static void delete(String name) throws RecordStorageException {
      if(!fileOf(name).delete()) {
         throw new RecordStorageException("No record store " + name);
      }
   }

   public int getRecordCount() {
      return this.records.size();
   }

   /**
    * Maps 1-based ids onto the vector: id 1 is element 0, and any id outside 1 to getRecordCount()
    * throws.
    */
   private byte[] record(int id) throws RecordStorageException {
      if(id < 1 || id > this.records.size()) {
         throw new RecordStorageException("No record " + id);
      }
      return (byte[])this.records.elementAt(id - 1);
   }

   public byte[] getRecord(int id) throws RecordStorageException {
      // Hands out a copy, so changing the returned array leaves the stored record as it was.
      return (byte[])this.record(id).clone();
   }

   public int readRecord(int id, byte[] buffer, int offset) throws RecordStorageException {
      byte[] data = this.record(id);
      // Copies the whole record into buffer from offset; a buffer too short for it makes
      // System.arraycopy throw.
      System.arraycopy(data, 0, buffer, offset, data.length);
      return data.length;
   }

   public int addRecord(byte[] data, int offset, int length) throws RecordStorageException {
      byte[] copy = new byte[length];
      System.arraycopy(data, offset, copy, 0, length);
      this.records.addElement(copy);
      this.save();
      // The new record's id is the count after adding: 3 when two records were already stored.
      return this.records.size();
   }

   public void setRecord(int id, byte[] data, int offset, int length) throws RecordStorageException {
      // Called only for its range check, so a bad id throws before anything changes.
      this.record(id);
      byte[] copy = new byte[length];
      System.arraycopy(data, offset, copy, 0, length);
      this.records.setElementAt(copy, id - 1);
      this.save();
   }

   public void close() throws RecordStorageException {
      this.save();
   }

   private void save() throws RecordStorageException {
      try {
         DataOutputStream out = new DataOutputStream(new FileOutputStream(this.file));
         try {
            out.writeInt(this.records.size());
            for(int i = 0; i < this.records.size(); ++i) {
               byte[] data = (byte[])this.records.elementAt(i);
               out.writeInt(data.length);
               out.write(data);
            }
         } finally {
            out.close();
         }
      } catch (IOException e) {
         throw new RecordStorageException(e.toString());
      }
   }
}
