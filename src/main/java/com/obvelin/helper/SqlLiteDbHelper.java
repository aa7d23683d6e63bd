/*
 * Manages a recipe SQLite file that ships as an app asset. CopyDataBaseFromAsset puts it in the
 * databases folder once, and afterwards openDataBase and the SQLiteOpenHelper getters open that
 * same file by name. Insert and insertvalue add a favorite only after checking for a row with the
 * same dish_title, and show a toast for the result. delete removes rows by dish_id.
 * getAllValueFromTable and getTableDataSorting return every row as JSON text. DecryptData stands
 * apart from the database and leaves its plaintext in decryptedString and FinalString.
 */
package com.obvelin.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqlLiteDbHelper extends SQLiteOpenHelper {
    public static String databasePath = "";
    /**
     * Set by DecryptData on each call, as are decryptedBytes, decryptedString and encryptedData.
     */
    public Cipher cipher;
    public byte[] decryptedBytes;
    public String decryptedString;
    /**
     * Set by openDataBase and closed in close. The query methods work through the helper's own
     * connection instead.
     */
    public SQLiteDatabase database;
    public String encryptedData;

    /**
     * Stays empty until a DecryptData call succeeds, then holds the same text as decryptedString.
     */
    public String FinalString = "";

    public Context context;

    public SqlLiteDbHelper(Context context) {
        // The name and version 5 go to SQLiteOpenHelper. onCreate and onUpgrade add nothing, so
        // the tables come from the copied asset.
        super(context, "khanakhazana.sqlite", null, 5);
        // Static and overwritten by every construction, so all instances share the path under the
        // last context's app data folder, where getDatabasePath also looks.
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
    }

    /**
     * Call this before openDataBase or any query. An IOException from opening the asset or writing
     * the file propagates to the caller.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        // Copies only when no database is there, so local rows, favorites included, stay.
        if (!databaseExists()) {
            final AssetManager asset = context.getAssets();
            InputStream myInput = asset.open("khanakhazana.sqlite");

            String outputDir = databasePath + "khanakhazana.sqlite";
            // create the databases directory if it is missing
            File f = new File(databasePath);
            if (!f.exists()) {
                // mkdir creates only this last level, directly under dataDir.
                f.mkdir();
            }
            OutputStream myOutput = new FileOutputStream(outputDir);

            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. For a non-empty buffer, a
            // blocking read returns at least one byte before then.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        }
    }

    /**
     * Both arguments are Base64 text, and the decoded key length picks the AES key size; for
     * example, a 24-character key ending in "==" decodes to 16 bytes, giving AES-128. The mode and
     * padding are the provider's defaults for "AES". A wrong key or damaged data throws, and the
     * earlier decrypted values are kept, although encryptedData has already been replaced.
     */
    public void DecryptData(String key, String encryptedData) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        byte[] raw = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec secretKey = new SecretKeySpec(raw, 0, raw.length, "AES");

        cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, cipher.getParameters());

        this.encryptedData = encryptedData;
        byte[] encryptByte = Base64.decode(encryptedData, Base64.DEFAULT);
        decryptedBytes = cipher.doFinal(encryptByte);
        // Decodes with the platform default charset, which is UTF-8 on Android.
        decryptedString = new String(decryptedBytes);
        FinalString = decryptedString;
    }

    /**
     * Only checks that the file exists, so even a zero-length file counts as present.
     */
    public final boolean databaseExists() {
        File dbFile = new File(databasePath + "khanakhazana.sqlite");
        return dbFile.exists();
    }


    @Override
    public synchronized void close() {
        // Closes the connection from openDataBase, when there is one, and the helper's own.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public void openDataBase() {
        //Open the database
        String myPath = databasePath + "khanakhazana.sqlite";
        // CREATE_IF_NECESSARY creates an empty database when no copy has been made.
        // NO_LOCALIZED_COLLATORS opens the file without the LOCALIZED collator.
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }


    /**
     * Returns the new row id, or -1 for a duplicate title. A SQLException from the insert is
     * logged and rethrown. The values must contain dish_title; if it is missing, String.valueOf
     * turns it into the text "null", and that text is what gets matched. Table_Name is pasted into
     * the SQL, so it has to be the name of a real table.
     */
    public long Insert(String Table_Name, ContentValues values) {
        long ID = 0;
        // getReadableDatabase normally returns the same writable connection, which is why the
        // insert works through it.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        String query = "SELECT * from " + Table_Name + " where dish_title=?";
        cursor = db.rawQuery(query, new String[]{String.valueOf(values.get("dish_title"))});
        if (!cursor.moveToFirst()) {
            try {
                ID = db.insertOrThrow(Table_Name, null, values);
                db.close();
            } catch (SQLException e) {
                Debug.e("SQLITE", "getTestData >>" + e.toString());
                throw e;
            }
            Toast.makeText(context, "Added to favorite", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Already added to favorite", Toast.LENGTH_LONG).show();
            // -1 marks a duplicate. A failed write throws instead.
            ID = -1;
        }
        cursor.close();
        return ID;
    }

    /**
     * Inserts title, description, image and ingredients into favorites with NULL for dish_id,
     * after the same dish_title check. A failed insert is logged, not rethrown, and no toast
     * appears. Any missing key is stored as the text "null".
     */
    public void insertvalue(String Table_Name, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "INSERT INTO favorites (dish_id,dish_title,dish_desc,dish_img,dish_ingradients) VALUES (NULL,?,?,?,?)";
        String duplicateQuery = "SELECT * from " + Table_Name + " where dish_title=?";
        Cursor cursor = db.rawQuery(duplicateQuery, new String[]{String.valueOf(values.get("dish_title"))});
        if (!cursor.moveToFirst()) {
            try {
                db.execSQL(query, new Object[]{String.valueOf(values.get("dish_title")), String.valueOf(values.get("dish_desc")), String.valueOf(values.get("dish_img")), String.valueOf(values.get("dish_ingradients"))});
                Toast.makeText(context, "Added to favorite", Toast.LENGTH_LONG).show();
            } catch (SQLException e) {
                Debug.e("exception", e.getMessage());
            }
        } else {
            Toast.makeText(context, "Already added to favorite", Toast.LENGTH_LONG).show();
        }
        cursor.close();
    }

    /**
     * ID_NO is bound as text. An id that matches no row deletes nothing and raises no error.
     */
    public void delete(String Table_Name, int ID_NO) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(Table_Name, "dish_id" + "=?",
                new String[]{"" + ID_NO});

    }

    /**
     * Each row becomes a JSON object that maps column names to getString text. For example, the
     * row (1, Dal) gives {"dish_id":"1","dish_title":"Dal"}. A NULL column returns null, and
     * putting null removes the key, so that column is left out. An empty table gives "[]". When
     * sorted is true, the rows are ordered by dish_title, so that column must exist.
     */
    public String getAllValueFromTable(String tableName, boolean sorted) {
        // This local variable hides the field, so the connection opened by openDataBase is not
        // touched here.
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;
        JSONArray resultSet = new JSONArray();
        if (sorted) {
            cursor = database.rawQuery("SELECT * from " + tableName + " Order By dish_title ASC;", null);
        } else {
            cursor = database.rawQuery("SELECT * from " + tableName + ";", null);
        }
        if (cursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultSet.put(rowObject);
            } while (cursor.moveToNext());
            database.close();
        }
        cursor.close();
        database.close();
        return resultSet.toString();
    }

    /**
     * Produces the same output as getAllValueFromTable(tableName, true).
     */
    public String getTableDataSorting(String tableName) {
        SQLiteDatabase db_con = this.getReadableDatabase();
        Cursor cursor = db_con.rawQuery("SELECT * from " + tableName + " Order By dish_title ASC;", null);

        JSONArray resultSet = new JSONArray();

        if (cursor.moveToFirst()) {
            do {
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultSet.put(rowObject);
            } while (cursor.moveToNext());
            db_con.close();
        }
        cursor.close();
        db_con.close();
        return resultSet.toString();
    }
}
