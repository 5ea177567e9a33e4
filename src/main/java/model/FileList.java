/*
 * Mutable holder of the files of one upload, starting as an empty list.
 */
package model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files sent with one upload request (recorded audio), each under its own file name.
 */
public class FileList {
    private List<File> files = new ArrayList<File>();

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * Makes the given file the only one in the list.
     */
    public void setFile(File file) {
        // Replaces the list with a new one instead of clearing it, so a list taken earlier from
        // getFiles, or passed to setFiles, keeps its contents.
        files = new ArrayList<File>();
        files.add(file);
    }

    public void addFile(File file) {
        files.add(file);
    }
}
