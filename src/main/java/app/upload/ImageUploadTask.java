/*
 * Uploads an image in a single request and hands the caller's subscriber straight to
 * CTMediaCloudRequest, so progress and the result reach it directly.
 */
package app.upload;

import android.content.Context;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

public class ImageUploadTask extends UploadTask{

    public ImageUploadTask(Context context,UploadFileEntity fileEntity, UploadSubscriber subscriber){
        this.fileEntity = fileEntity;
        // The API version is read once here and reused by every execute.
        this.apiVersion = TemplateManager.getApiVersion(context);
        this.subscriber = subscriber;
    }

    @Override
    public void execute(){
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(),fileEntity.getPath(),apiVersion, FileEntity.class, subscriber);
    }

    private UploadFileEntity fileEntity;
    private UploadSubscriber<FileEntity> subscriber;
    private int apiVersion;
}
