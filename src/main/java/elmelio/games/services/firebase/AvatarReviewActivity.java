/*
 * Lists the strings in Backend.avatars. Tapping one opens a dialog where Approve moves that entry
 * to Backend.approved and Reject drops it. Either choice refreshes the adapter.
 */
package elmelio.games.services.firebase;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class AvatarReviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ListView list = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Backend.avatars);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this).setTitle(Backend.avatars.get(position))
                .setPositiveButton("Approve", (dialog, which) -> {
                    // The adapter wraps Backend.avatars itself, so removing from that list and
                    // calling notifyDataSetChanged updates the rows.
                    Backend.approved.add(Backend.avatars.remove(position));
                    adapter.notifyDataSetChanged();
                })
                .setNegativeButton("Reject", (dialog, which) -> {
                    Backend.avatars.remove(position);
                    adapter.notifyDataSetChanged();
                }).show());
        setContentView(list);
    }
}
