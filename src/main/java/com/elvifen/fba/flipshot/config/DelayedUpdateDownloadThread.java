/*
 * Background download job for the forced-update path. It opens the owner's download address and
 * stops if that fails. After a short pause it reads the advertised length from a second connection
 * and clears the files directory. It then streams the body into Emu_pack.apk through the owner's
 * saveStream, using the progress handler and flag the owner set before starting it. If that
 * succeeds and a progress handler is set, it sends message 662 to the main handler.
 */
package com.elvifen.fba.flipshot.config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DelayedUpdateDownloadThread extends Thread
{

    DelayedUpdateDownloadThread(UpdateManager updateManager)
    {
        super();
        owner = updateManager;
    }

    @Override
    public final void run()
    {
        InputStream inputstream = owner.openStream(owner.downloadUrl);
        // Nothing to download when the address could not be opened.
        if(inputstream == null)
            return;
        long size = 0L;
        try
        {
            Thread.sleep(100L);
            URLConnection connection = new URL(UpdateManager.encodeUrl(owner.downloadUrl)).openConnection();
            // getContentLength is -1 when the server sends no length. The size stays 0 if opening
            // the connection threw, and either value is passed on to saveStream unchanged.
            size = connection.getContentLength();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Remove everything in the files directory except the kept packages and cache
        try
        {
            File files[] = (new File("/data/data/com.elvifen.fba.flipshot/files/")).listFiles();
            for(int i = 0; i < files.length; i++)
            {
                String name = files[i].toString();
                name = name.replace("/data/data/com.elvifen.fba.flipshot/files/", "");
                if(!name.equals("Emu_pack.apk") && !name.equals("Bitgames_Client_Android_3.0.1.6_20140925_bitgames.apk") && !name.equals("umeng_it.cache"))
                    new File("/data/data/com.elvifen.fba.flipshot/files/" + name).delete();
            }

        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        if(owner.saveStream(inputstream, "/data/data/com.elvifen.fba.flipshot/files/", "Emu_pack.apk", size, owner.progressHandler, owner.showProgress))
            if(owner.progressHandler != null)
                owner.appState.getMainHandler().sendEmptyMessage(662);
    }

    final UpdateManager owner;
}
