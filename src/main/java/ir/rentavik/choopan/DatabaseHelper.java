/*
 * Names the database file dichoopn.db at schema version 2 for DatabaseOpenHelper, keeps the game
 * activity and runs setup() on construction.
 */
package ir.rentavik.choopan;

import android.content.Context;
import com.storage.database.DatabaseOpenHelper;

public class DatabaseHelper extends DatabaseOpenHelper {

    final GameActivity activity;

    public DatabaseHelper(GameActivity activity, Context context) {
        super(context, "dichoopn.db", null, 2);
        this.activity = activity;
        setup();
    }

}
