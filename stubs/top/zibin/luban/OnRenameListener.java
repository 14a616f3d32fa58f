// Stands in for the Luban image compression library (top.zibin.luban), which no registry serves:
// only the members the app calls.
package top.zibin.luban;

/**
 * Names the compressed file in the target folder.
 */
public interface OnRenameListener {

    /**
     * filePath is the source image; an empty result keeps the default name.
     */
    String rename(String filePath);
}
