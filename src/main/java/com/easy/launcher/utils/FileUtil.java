package com.easy.launcher.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the text into the file, appended or replacing it. Returns false when writing fails.
     */
    public static boolean writeIntoFile(File file, String content, boolean append) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
