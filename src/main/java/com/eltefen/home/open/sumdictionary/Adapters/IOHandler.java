/*
 * Reads and writes a list of serializable objects to one file in a given folder with Java object
 * streams, storing an int count followed by each object. Every failure is printed and swallowed
 * rather than thrown.
 */
package com.eltefen.home.open.sumdictionary.Adapters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class IOHandler<T>
{
    private String FFileName;
    private File FFolder;

    public IOHandler(File aCacheDir, String aFileName)
    {
        FFolder = aCacheDir;
        FFileName = aFileName;
    }

    public ArrayList<T> Load()
    {
        ArrayList<T> res = new ArrayList<>();

        File file = new File(FFolder, FFileName);
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis))
        {
            int oLength = ois.readInt();
            for (int i = 0; i < oLength; i++)
            {
                res.add((T)ois.readObject());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A missing or unreadable file yields an empty list, and an error midway returns the
        // objects read before it.
        return res;
    }

    public void Save(ArrayList<T> aData)
    {
        File aFile = new File(FFolder, FFileName);
        // Opening the output stream replaces any existing file contents.
        try (FileOutputStream fos = new FileOutputStream(aFile);
             ObjectOutputStream oos = new ObjectOutputStream(fos))
        {
            int length = aData.size();
            oos.writeInt(length);
            for (int i = 0; i < length; i++)
                oos.writeObject(aData.get(i));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
