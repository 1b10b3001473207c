/*
 * Only the classes passed to addModelClass get tables here. ActiveAndroid itself finds model
 * classes by scanning the app when none are listed.
 */
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ActiveAndroid's Configuration (the library is on no registry): the context and the model classes to keep. */
public class Configuration {
    private final Context context;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.modelClasses = modelClasses;
    }

    public Context getContext() {
        return context;
    }

    public List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addModelClass(Class<? extends Model> modelClass) {
            modelClasses.add(modelClass);
            return this;
        }

        public Configuration create() {
            return new Configuration(context, modelClasses);
        }
    }
}
