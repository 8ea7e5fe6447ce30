/*
 * Loads the levels from the bundled game_levels.json on a background thread and indexes them by
 * level number. It then attaches stored progress and calls the listener on the main thread. Read
 * getLevels and getLevel only after onLevelsLoaded, because the task replaces and fills both
 * collections.
 */
package game.level;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import game.setup.Startup;
import net.brironor.eugine.flipflop.GameApplication;

/**
 * Store game levels
 */
public class LevelRepository {

    /**
     * Keys are Integer level numbers from getLevelNumber. Values are the same LevelConfig objects
     * held in levels.
     */
    private HashMap levelsByNumber = new HashMap();

    private ArrayList levels = new ArrayList();

    public interface LevelsLoadedListener{
        void onLevelsLoaded();
    }

    public LevelConfig getLevel(int number) {
        return (LevelConfig)levelsByNumber.get(number);
    }
    public ArrayList getLevels(){
        return levels;
    }


    public void load(Context appContext, LevelsLoadedListener callback ){
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the serial executor.
        new LoadLevelsTask(appContext,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class LoadLevelsTask extends AsyncTask<Void,Void,Void> {
        /**
         * Held weakly so the task does not keep the context alive. It is cleared once the asset
         * has been read.
         */
        private WeakReference contextRef;
        private LevelsLoadedListener callback;

        public LoadLevelsTask(Context context , LevelsLoadedListener levelsLoadedCallback){
            callback = levelsLoadedCallback;
            contextRef = new WeakReference<Context>(context);
         }

        @Override
        protected Void doInBackground(Void... strings) {
            Startup.prepare((Context) contextRef.get());
            try{
                StringBuilder sb = new StringBuilder();
                // contextRef.get() may return null once the context is collected. The resulting
                // NullPointerException is caught below and leaves the levels unloaded.
                InputStream inStream = ((Context)contextRef.get()).getAssets().open("game_levels.json");
                BufferedReader br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));

                String currentLine;

                while ((currentLine = br.readLine()) != null) {
                    sb.append(currentLine);
                }
                br.close();
                inStream.close();

                contextRef.clear();

                levels = LevelParser.parseLevels(sb.toString());

                for (int i =0; i < levels.size(); i++){
                    levelsByNumber.put(((LevelConfig) levels.get(i)).getLevelNumber(), levels.get(i));
                }

                // Restore progress from db
                ArrayList levelsProgress = GameApplication.getInstance().getLocalDatabase().getScoreStore().getAllProgress();

                for (int i =0; i< levelsProgress.size(); i++){
                    LevelConfig c = (LevelConfig) levelsByNumber.get(((LevelProgress) levelsProgress.get(i)).getScore());
                    if (c != null){
                        c.setProgress((LevelProgress) levelsProgress.get(i));
                    }
                }

            }

            catch(Exception e){
                // Could not load standard levels
            }

            // Also reached after any caught failure, so onPostExecute still notifies the listener,
            // possibly with no levels.
            return null;
        }

        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            callback.onLevelsLoaded();
        }
    }

}
