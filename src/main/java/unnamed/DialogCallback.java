/*
 * Task completion listener that removes a ResultHolder from its ListenerRegistry's listener
 * collection once the task finishes.
 */
package unnamed;

import android.app.AlertDialog;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DialogCallback implements OnCompleteListener
{
    public final Object owner;
    public final Object dialog;

    public DialogCallback(DialogHost owner, AlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }
    public DialogCallback(ListenerRegistry owner, ResultHolder dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Runs the same way whether the task succeeded, failed or was cancelled, because it never
     * inspects the task.
     */
    @Override
    public void onComplete(@NonNull Task task)
    {
        ((ListenerRegistry)owner).listeners.remove((ResultHolder) dialog);
    }
}
