package com.elvifen.fba.flipshot.config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class UpdateDownloadThread extends Thread
{

    UpdateDownloadThread(UpdateManager UpdateManager1)
    {
        super();
        owner = UpdateManager1;
    }

    @Override
    public final void run()
    {
        InputStream inputstream = owner.openStream(owner.downloadUrl);
        // Nothing to download when the address could not be opened.
        if(inputstream == null)
            return;
        long l = 0L;
        try
        {
            UpdateManager updatemanager = owner;
            String s = UpdateManager.encodeUrl(owner.downloadUrl);
            URL url = new URL(s);
            URLConnection httpconn = url.openConnection();
            l = httpconn.getContentLength();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        UpdateManager updatemanager1 = owner;
        // Remove everything in the files directory except the kept packages and cache
        try
        {
            File files[] = (new File("/data/data/com.elvifen.fba.flipshot/files/")).listFiles();
            for(int i = 0; i < files.length; i++)
            {
                String s1 = files[i].toString();
                s1 = s1.replace("/data/data/com.elvifen.fba.flipshot/files/", "");
                if(!s1.equals("Emu_pack.apk") && !s1.equals("Bitgames_Client_Android_3.0.1.6_20140925_bitgames.apk") && !s1.equals("umeng_it.cache"))
                    (new File((new StringBuilder("/data/data/com.elvifen.fba.flipshot/files/")).append(s1).toString())).delete();
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(owner.writeToFile(inputstream, "/data/data/com.elvifen.fba.flipshot/files/", "Emu_pack.apk", l, owner.progressHandler, owner.showProgress))
            if(owner.progressHandler != null)
            {
                String s2 = owner.logTag;
                owner.uiMessenger.getMainHandler().sendEmptyMessage(0x296);
            } else
            {
                String s3 = owner.logTag;
            }
    }

    final UpdateManager owner;
}
