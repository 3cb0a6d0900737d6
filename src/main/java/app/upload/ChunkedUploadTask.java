/*
 * Uploads a non-image file in chunks of up to 1 MiB. The first execute asks the server for a file
 * id. On success the id is stored and uploadChunk runs on a new thread. Each chunk's success
 * starts the next chunk until uploadedBytes reaches fileSize, and then the last FileEntity goes to
 * the subscriber. An execute after the id exists resumes from uploadedBytes.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VmsFileIdEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;

public class ChunkedUploadTask extends UploadTask {

    public ChunkedUploadTask(Context context,UploadFileEntity fileEntity, int moduleId, UploadSubscriber subscriber){
        this.fileEntity = fileEntity;
        this.subscriber = subscriber;
        this.context  = context;
        this.moduleId = moduleId;
        // The size is read once here; File.length returns 0 for a missing file.
        fileSize = new File(fileEntity.getPath()).length();
    }

    @Override
    public void execute(){
        if(TextUtils.isEmpty(uniqueId)){
            requestVmsFileId();
        }else {
            uploadChunk(uniqueId);
        }
    }

    private void requestVmsFileId(){
        CTMediaCloudRequest.getInstance().getVmsFileId(FileUtils.getFileWithNoSuffix(fileEntity.getPath()),fileEntity.getType(), VmsFileIdEntity.class, new CmsBackgroundSubscriber<VmsFileIdEntity>(context){

            @Override
            public void onSuccess(VmsFileIdEntity entity){
                // A missing or empty id ends the task through onFailure without sending any chunk.
                if(entity != null && !TextUtils.isEmpty(entity.unique)){
                    uniqueId = entity.unique;
                    Runnable task = new Runnable(){
                        @Override
                        public void run(){
                            uploadChunk(entity.unique);
                        }
                    };
                    new Thread(task).start();
                }else {
                    subscriber.onFailure(new Throwable("No file id was returned"));
                }
            }

            @Override
            public void onFailure(String message){
                subscriber.onFailure(new Throwable(message));
            }
        });
    }

    private void uploadChunk(final String uniqueId){
        //一兆字节
        int chunkSize = 1 * 1024 * 1024;
        int size = chunkSize;
        // The last chunk carries only the remainder. For a 2621440-byte file, offsets 0 and
        // 1048576 each send 1048576 bytes. At 2097152 the test against 1572864 holds, so 524288
        // bytes go. The next step raises uploadedBytes to 3145728, which is not below fileSize, so
        // onSuccess fires.
        if(uploadedBytes >= (fileSize -chunkSize)){
            size = (int)(fileSize - uploadedBytes);
        }
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(), fileEntity.getPath(),3,uniqueId,fileSize,uploadedBytes,FileUtils.getFileWithNoSuffix(fileEntity.getPath()),FileUtils.getFileSuffix(fileEntity.getPath()), size,this.moduleId, FileEntity.class,new UploadSubscriber<FileEntity>(){

            @Override
            public void onSuccess(FileEntity entity){
                uploadedBytes += 1 * 1024 * 1024;
                if(uploadedBytes < fileSize){
                    uploadChunk(uniqueId);
                }else {
                    subscriber.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(Throwable e){
                subscriber.onFailure(e);
            }

            @Override
            public void onLoading(long current, long total){
                // Progress counts up over the whole file: bytes of earlier chunks plus this
                // chunk's progress, out of fileSize.
                subscriber.onLoading(uploadedBytes + current, fileSize);
            }
        });
    }

    private UploadFileEntity fileEntity;
    private String uniqueId = null;
    private UploadSubscriber<FileEntity> subscriber;
    private long uploadedBytes;
    private long fileSize;
    private Context context;
    private int moduleId;
}
