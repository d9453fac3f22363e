/*
 * Wraps a StorageModel together with a Map view of it. model may be null, and the mutators forward
 * to it only when it is set, so they do nothing until resetModel or loadModel supplies one.
 * wordMap comes either from a file through loadWordMap or from syncWordMap, which serializes model
 * with Gson and parses the JSON back. So wordMap shows model edits only after syncWordMap runs.
 * saveModel writes model to the file, or deletes the file when model is null. newInstance gives
 * each caller a separate manager.
 */
package app.brush.config;

import com.prinerex.view.bean.StorageModel;
import com.google.gson.Gson;

import app.util2.FontDataUtil;

import java.io.File;
import java.util.Map;

public class StorageManager {

    // 共享数据map
    public Map wordMap;

    // 共享数据模型
    public StorageModel model = null;

    public static StorageManager newInstance() {
        return new StorageManager();
    }

    // 添加word数据
    public void addWord(int order, Map info) {
        if (model != null) {
            model.addNewWord(info, order);
        }
    }

    // 删除word数据
    public void removeWord(int order) {
        if (model != null) {
            model.removeWord(order);
        }
    }

    // 获取存储map
    public Map getWordMap() {
        return wordMap;
    }

    public StorageModel getModel() {
        return model;
    }

    // 读取map
    public void loadWordMap(String path) {
        wordMap = FontDataUtil.loadStorageMap(path);
    }

    // 与model同步内容
    public void syncWordMap() {
        // If serializing or parsing throws, the exception is printed and wordMap keeps its
        // previous value.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(model);
            wordMap = FontDataUtil.parseStorageMap(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置model
    public void resetModel() {
        this.model = new StorageModel(10000, 1, "0", 90);
    }

    // 读取model
    public void loadModel(String path) {
        model = FontDataUtil.loadStorageModel(path);
    }

    // 保存model，model为空时删除文件
    public void saveModel(String path) throws Exception {
        if (model != null) {
            FontDataUtil.saveStorageModel(model, path);
        } else {
            if (new File(path).exists()) {
                new File(path).delete();
            }
        }
    }

    public void setCanvasSquare(int squrareSize) {
        if (this.model != null) {
            this.model.setCanvasSzie(squrareSize, squrareSize);
        }
    }

    public void setCanvasSize(int witdh, int height) {
        if (this.model != null) {
            this.model.setCanvasSzie(witdh, height);
        }
    }

    public void setWordCount(int wordCount) {
        if (this.model != null) {
            this.model.setWordCount(wordCount);
        }
    }

    public void setDeviceDpi(float xdpi, float ydpi) {
        if (this.model != null) {
            this.model.setDeviceXdpi(xdpi);
            this.model.setDeviceYdpi(ydpi);
        }
    }

}
