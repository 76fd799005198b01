package app.file;

import androidx.annotation.NonNull;

import j4.i_2;
import j4.k_2;

import java.io.File;

import m4.v_2;

/**
 * Takes a File and hands back a resource that wraps the same File. Every File is accepted.
 */

public class FileModelLoader implements k_2<File, File> {

    @Override
    public v_2<File> b(@NonNull File model, int width, int height, @NonNull i_2 options) {

        // Width, height and options play no part; the same File goes to the fetcher.
        return new FileDataFetcher(model);
    }

    @Override
    public boolean a(@NonNull File model, @NonNull i_2 options) {
        return true;
    }

}
