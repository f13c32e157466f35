/*
 * Loads the signed-in player's profile as a task and caches it on the connection. loadPlayer
 * submits a task keyed 6710 whose call is CURRENT_PLAYER_LOADER, and accept runs that call with a
 * GamesConnection and a TaskSource. Only the first request per connection makes the binder
 * transaction, reads a DataHolder, and stores row 0 as a PlayerEntity. Later calls return the
 * cached entity, which may be null if nothing was returned.
 */
package auth;

import android.os.Parcel;

import api.ApiClient;
import binder.GamesInterface;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.PlayerRef;
import games.GamesConnection;
import games.GamesService;
import results.TaskResult;
import results.TaskSource;
import tasks.TaskBuilder;
import tasks.TaskMethod;

public final class PlayerLoader implements PlayerRequest, TaskMethod {
    public static final PlayerLoader PLAYER_LOADER = new PlayerLoader();
    public static final PlayerLoader CURRENT_PLAYER_LOADER = new PlayerLoader();

    @Override
    public final TaskResult loadPlayer(ApiClient googleApiClient)
    {
        TaskBuilder builder = TaskBuilder.create();
        builder.call = CURRENT_PLAYER_LOADER;
        builder.methodKey = 6710;
        // The returned TaskResult completes when accept calls setResult on the task's source.
        return googleApiClient.submit(0, builder.build());
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject)
    {
        try
        {
            GamesConnection connection = (GamesConnection)clientObject;
            TaskSource source = (TaskSource)sourceObject;
            if(!connection.isConnected())
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            // Locking the connection lets only one thread fill currentPlayer, so concurrent loads
            // share one remote call.
            synchronized(connection)
            {
                if(connection.currentPlayer == null)
                {
                    GamesInterface service = (GamesService)connection.getService();
                    Parcel data = service.obtainData();
                    Parcel reply = Parcel.obtain();
                    try
                    {
                        service.remote.transact(5013, data, reply, 0);
                        // Rethrows any exception the remote side wrote into the reply before the
                        // reply is parsed.
                        reply.readException();
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        // The reply is recycled here only on failure; on success it is needed
                        // below and recycled after the DataHolder is read.
                        reply.recycle();
                        throw runtimeexception;
                    }
                    finally
                    {
                        data.recycle();
                    }
                    DataHolder dataholder = (DataHolder)Parcels.createParcelable(reply, DataHolder.CREATOR);
                    reply.recycle();
                    try
                    {
                        // A null holder counts as zero rows, so currentPlayer stays null and a
                        // later call tries the remote load again.
                        int count = dataholder == null ? 0 : dataholder.i;
                        if(count > 0)
                        {
                            PlayerRef playerref = new PlayerRef(dataholder, 0);
                            connection.currentPlayer = new PlayerEntity(playerref);
                        }
                    }
                    finally
                    {
                        // The holder is closed whether or not building the entity succeeds; the
                        // PlayerEntity built from row 0 is kept as the player's data.
                        if(dataholder != null)
                            dataholder.close();
                    }
                }
            }
            PlayerEntity entity = connection.currentPlayer;
            source.task.setResult(entity);
        }
        catch(Throwable thrown)
        {
            // Any failure, including the not-connected check, leaves this method as an unchecked
            // throw rather than a failed task.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
