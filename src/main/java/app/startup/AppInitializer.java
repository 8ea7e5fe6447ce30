/*
 * Configures and starts Fresco's image pipeline with the application context, guarded so a repeat
 * call returns early.
 */
package app.startup;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Start-up work that must be done before the first layout holding a SimpleDraweeView.
 */
public abstract class AppInitializer {

    /**
     * Initialises Fresco once; later calls do nothing. Images are decoded in Java heap buffers.
     */
    public static void init(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }

        // The application context is derived from whichever context is passed, so Fresco is given
        // the application's context rather than the caller's.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(context.getApplicationContext(), config);
    }

}
