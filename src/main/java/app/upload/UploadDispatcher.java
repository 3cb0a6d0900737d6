/*
 * Runs an upload with a strategy chosen by file type: "image" gets ImageUploadTask, and any other
 * type, null included, gets ChunkedUploadTask.
 */
package app.upload;

import android.content.Context;

import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

public class UploadDispatcher {
    public UploadDispatcher(Context context, UploadFileEntity fileEntity, int moduleId, UploadSubscriber subscriber){
        this.context  = context;
        this.fileEntity = fileEntity;
        this.moduleId = moduleId;
        this.subscriber = subscriber;
    }

    public void execute(){
        // The task is built once and reused, so a later execute of a chunked upload resumes from
        // its stored id and offset.
        if(task == null){
            task = "image".equals(fileEntity.getType())?new ImageUploadTask(context,fileEntity,subscriber):new ChunkedUploadTask(context,fileEntity,moduleId,subscriber);
        }
        task.execute();
    }

    private UploadFileEntity fileEntity;
    private UploadSubscriber subscriber;
    private UploadTask task;
    private Context context;
    private int moduleId;
}
