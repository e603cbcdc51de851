/*
 * Static helpers for local file work on Android: existence and size checks, reading files, streams
 * and URIs into bytes, writing strings, bytes and streams to files, recursive and age-based
 * deletion, copying to plain paths or content URIs, and zip packing and unpacking. Most methods
 * report failure through a false, zero or null return instead of an exception; readStreamToBytes,
 * zipDirectory and unzip let exceptions propagate. The write paths share one order of steps: clear
 * whatever sits at the destination (using deleteRecursively for directories), create the parent
 * directories, then stream the data. Zipping walks a tree through addDirToZip and addFileToZip,
 * naming entries with getRelativePath, while unzip checks every entry with isInsideDir before
 * writing it.
 */
package com.jalveren.gamesdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

  /**
   * 50 * 1024 = 51,200 bytes; only unzip and addFileToZip use it, while the other copy loops
   * allocate their own 1024-byte buffers.
   */
  private static final int BUFFER_SIZE = 50 * 1024;

  /**
   * A null or empty name gives false without touching the file system; otherwise the result is
   * File.exists, which is also true for a directory.
   */
  public static boolean fileExists( String fileName )
  {
    if (fileName == null || fileName.length() < 1)
    {
      return false;
    }

    File file = new File(fileName);
    return file.exists();
  }

  /**
   * The caller owns the returned stream and must close it; null means the name was null, nothing
   * exists at the path, or opening it threw.
   */
  public static InputStream openInputStream( String fileName )
  {
    InputStream inputStream = null;

    if (fileName != null && fileExists(fileName))
    {
      try
      {
        File file = new File(fileName);
        inputStream = new FileInputStream(file);
      }
      catch (Exception ex)
      {
        // ingore
      }
    }

    return inputStream;
  }

     /**
      * Returns true as soon as anything exists at the path, even a regular file; otherwise mkdirs
      * creates the directory together with any missing ancestors. A null path gives false.
      */
     public static boolean makeDirs(String localPath) {
         if( localPath == null ) {
             return false;
        }

         File fileToCreate = new File(localPath);

       if( fileToCreate != null && fileToCreate.exists() )
        {
            // already exist
           return true;
        }

       File file = new File(localPath);
       return file.mkdirs();
     }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory, and nested directories recurse through this same method. The result is true
     * whenever the path existed, even if some deletes failed; it is false only for a null or
     * missing path.
     */
    public static boolean deleteRecursively( String fileName ) {
       boolean retVal = false;
       if (fileName != null) {
           File file = new File(fileName);
           if (file != null && file.exists())
          {
             if( file.isDirectory() ) {
                 File[] files = file.listFiles();
                 for (int i = 0; i < files.length; i++) {
                     if (files[i].isDirectory()) {
                       deleteRecursively(files[i].getAbsolutePath());
                     }
                     else {
                        files[i].delete();
                     }
                 }
             }

             // Runs for files and directories alike; a directory can be removed here only once the
             // loop above has emptied it.
             file.delete();
             retVal = true;
          }
       }

       return retVal;
   }

    /**
    * Deletes the files in the given directory whose age relative to date exceeds three days;
    * sub-directories are deleted entirely.
    */
    public static boolean deleteFilesOlderThan( String fileName, long date )
    {
       // File.lastModified() is in milliseconds, so date must be in milliseconds too. A file is
       // removed once date minus its timestamp exceeds 259,200,000 ms. Sub-directories are removed
       // whatever their age, and the given directory itself is kept.
       boolean retVal = false;
       if (fileName != null)
       {
           File file = new File(fileName);
           if (file != null && file.exists())
          {
             if( file.isDirectory() ) {
                 File[] files = file.listFiles();
                 for (int i = 0; i < files.length; i++) {
                     if (files[i].isDirectory()) {
                       deleteRecursively(files[i].getAbsolutePath());
                     }
                     else {
                        // Example: date = 1,000,000,000 and lastModified = 700,000,000 gives a
                        // difference of 300,000,000. That is above 259,200,000, so the file is deleted.
                        if (date - files[i].lastModified() > 3 * 24 * 3600 * 1000L)
                        {
                           files[i].delete();
                        }
                     }
                     
                 }
             }

             // Also true when the path is a regular file, in which case nothing is deleted.
             retVal = true;
          }
       }

       return retVal;
   }

    /**
     * Behaves like the String overload, which handles the nested directories; a null or missing
     * file gives false.
     */
    public static boolean deleteRecursively( File file ) {
       boolean retVal = false;
       if( file != null && file.exists() )
          {
             if( file.isDirectory() ) {
                 File[] files = file.listFiles();
                 for (int i = 0; i < files.length; i++) {
                     if (files[i].isDirectory()) {
                       deleteRecursively(files[i].getAbsolutePath());
                     }
                     else {
                        files[i].delete();
                     }
                 }
             }

             file.delete();
             retVal = true;
          }

       return retVal;
   }

  /**
   * Replaces any file or directory at filePath, creates its parent directory, then copies the
   * stream in 1024-byte chunks until read returns -1. The input stream is left open for the
   * caller. An empty path or any exception, whose stack trace is printed, gives false.
   */
  public static boolean writeStreamToFile( String filePath, InputStream inputStream ) {

     boolean writeOk = false;
     if (filePath != null && filePath.length() >= 1) {
         byte[] readBuffer = new byte[1024];
         FileOutputStream fos = null;
         try {
            File file = new File (filePath);
            if (file.exists()) {
               // delete it if exists
               deleteRecursively(filePath);
            }

            // create dir if dir not exist
            boolean dirOk = makeDirs(filePath.substring(0, filePath.lastIndexOf("/")));
            // The parent is the text before the last "/": "/sdcard/a/b.txt" gives
            // makeDirs("/sdcard/a"). A path without "/" makes lastIndexOf return -1, substring
            // throws, and the catch returns false.
            if (dirOk) {
               file.createNewFile();
                     fos = new FileOutputStream(file);
                  int readCnt = inputStream.read(readBuffer);
                  while (-1 != readCnt) {
                     fos.write(readBuffer, 0, readCnt);

                     readCnt = inputStream.read(readBuffer);
                  }

                  fos.flush();
                  fos.close();

                  writeOk = true;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return writeOk;
   }

   /**
    * Overwrites the file's contents, because append is false.
    */
   public static boolean writeStringToFile( String filePath, String key ) {
      return writeStringToFile(filePath, key, false);
   }

   /**
    * A null or empty path or text returns false without touching the file. Parent directories are
    * not created, so if createNewFile throws an IOException the catch returns false. FileWriter
    * encodes the text with the platform default charset.
    */
   public static boolean writeStringToFile( String filePath, String key, boolean append ) {

      boolean writeOk = false;
      if (filePath == null || key == null || filePath.length() < 1 || key.length() < 1)
      {

      }
      else {
         try {
            File file = new File(filePath);
            // file must exist or be created
            if (file.exists() || file.createNewFile()) {
              BufferedWriter bw = null;
              // With append true the text goes after the existing contents; with false the file is
              // truncated first.
              bw = new BufferedWriter(new FileWriter(file, append));
              bw.write(key);

              bw.flush();
              bw.close();
              writeOk = true;
            }
            } catch (IOException ex) {

            }
        }

        return writeOk;
    }

    /**
     * Size in bytes; 0 for a null or missing path, the same value an empty file gives.
     */
    public static long getFileSize(String filePath)
    {
        long filesize = 0;
        if (filePath != null)
        {
            File file = new File(filePath);
            if (file != null && file.exists())
            {
                filesize = file.length();
            }
        }

        return filesize;
    }

    /**
     * Same as the String overload: 0 for null or a missing file.
     */
    public static long getFileSize(File file)
    {
        long filesize = 0;
        if (file != null && file.exists())
        {
            filesize = file.length();
        }

        return filesize;
    }

    /**
     * Milliseconds since the epoch as reported by File.lastModified, or 0 for a null or missing
     * path.
     */
    public static long getLastModified(String strFileName)
    {
        long lastModified = 0;
        if (strFileName != null)
        {
            File file = new File(strFileName);
            if (file != null && file.exists())
            {
                lastModified = file.lastModified();
            }
        }

        return lastModified;
    }

    /**
     * True only when the file exists and the platform accepts the new time.
     */
    public static boolean setLastModified(String strFileName, long lastModified)
    {
        boolean retVal = false;
        if (strFileName != null)
        {
            File file = new File(strFileName);
            if (file != null && file.exists())
            {
                retVal = file.setLastModified(lastModified);
            }
        }

        return retVal;
    }

    public static boolean copyFile(ContentResolver contentResolver, String sourceFileName, String destFileName)
    {
        boolean success = false;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        if (contentResolver != null && sourceFileName != null && sourceFileName.length() >= 1 && destFileName != null && destFileName.length() >= 1)
        {
            try {
               fis = new FileInputStream(sourceFileName);
                if (fis == null)
               {
                   return false;
               }

                try {
                    // we should always replace the dest file
                   // delete dest first
                    String strDestFile = destFileName;
                    String lowerDestFile = destFileName.toLowerCase();
                    Uri uri = null;
                    if (lowerDestFile.startsWith("content://"))
                   {
                       uri = Uri.parse(destFileName);
                       // A null strDestFile is what routes the write below through the
                       // ContentResolver.
                       strDestFile = null;
                   }
                   else if (lowerDestFile.startsWith("file://"))
                   {
                       uri = Uri.parse(destFileName);
                       strDestFile = uri.getPath();
                   }

                    if (strDestFile == null)
                   {
                       // The descriptor is opened in "w" mode; AutoCloseOutputStream closes it
                       // when fos is closed.
                       fos = new ParcelFileDescriptor.AutoCloseOutputStream(contentResolver.openFileDescriptor(uri, "w"));
                   }
                   else
                   {
                        File fileDest = new File(strDestFile);
                       // The parent is the text before the last "/", so a path without "/" throws
                       // here and the outer code returns false.
                       String filePath = strDestFile.substring(0, strDestFile.lastIndexOf("/"));

                       // delete if this is a fle whose name is the parent folder
                       File fileParent = new File(filePath);
                       // A regular file occupying the parent's name would stop the directory from
                       // being created, so it is removed first.
                       if (fileParent != null && fileParent.exists() && !fileParent.isDirectory())
                       {
                           fileParent.delete();
                       }


                       File fileFilePath = new File(filePath + File.separator);
                       if( fileFilePath == null || !fileFilePath.exists() ) {
                           // create dir
                          if( !fileFilePath.mkdirs() )
                          {
                       }
                       }

                       File fileDestFile = new File(strDestFile);
                       if (fileDestFile != null)
                       {
                            // Whatever already sits at the destination is removed first, with
                            // deleteRecursively for a directory.
                            if (fileDestFile.exists())
                           {
                                if (fileDestFile.isDirectory())
                              {
                                   deleteRecursively(strDestFile);
                              }
                              else
                              {
                                   fileDestFile.delete();
                              }
                           }
                        }

                       fos = new FileOutputStream(strDestFile);
                       fileDest.setLastModified(System.currentTimeMillis());
                    }


                   // Copies in 1024-byte chunks until read returns -1.
                   byte[] readbuff = new byte[1024];
                   int readcnt = fis.read(readbuff);
                   while (-1 != readcnt)
                   {
                       fos.write(readbuff, 0, readcnt);
                       readcnt = fis.read(readbuff);
                    }

                    fis.close();
                    // Setting each stream to null after closing it keeps the finally block from
                    // closing it twice; that block only closes streams left open by an exception.
                    fis = null;

                   fos.flush();
                   fos.close();
                   fos = null;

                    success = true;
                }
                catch (Exception ex)
               {
                  // ingore
               }
               finally
               {
                    if (fis != null)
                   {
                       try {fis.close();}catch (Exception ex) {}
                    }

                    if (fos != null)
                   {
                           try {fos.close();}catch (Exception ex) {}
                    }
                }

            }
            catch (Exception ex)
           {
               // ingore
            }
    }

        return success;
 }

    /**
     * Reads until read returns -1 and returns every byte; an empty stream gives a zero-length
     * array. The input stream is not closed here, and read errors propagate to the caller.
     */
    public static byte[] readStreamToBytes( InputStream inputStream ) throws Exception
  {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
      byte[] readBuffer = new byte[1024];
      int readCnt = inputStream.read(readBuffer);
      while (-1 != readCnt)
      {
          byteArrayOutputStream.write(readBuffer, 0, readCnt);

          readCnt = inputStream.read(readBuffer);
      }

      byteArrayOutputStream.flush();
      byteArrayOutputStream.close();

      return byteArrayOutputStream.toByteArray();
  }

    /**
     * A null context or uri gives null. A file-scheme URI is read straight from its path; if that
     * yields no stream, as for a missing file, or the scheme is anything else, the ContentResolver
     * opens it instead. Any read failure returns null.
     */
    public static byte[] readUriBytes(Context context, Uri uri)
  {
      if (context == null || uri == null)
      {
          return null;
      }
        InputStream is = null;
      // The scheme is compared in lowercase, so "FILE" matches as well.
      if (uri.getScheme().toLowerCase().equals("file"))
      {
           is = FileUtils.openInputStream( uri.getPath() );
       }

        try {
           if (is == null) {
               is = context.getContentResolver().openInputStream(uri);
           }

           if (is != null)
          {
               byte[] bytes = readStreamToBytes(is);
               // Closed on success and set to null so the finally block does nothing more.
               is.close();
               is = null;

               return bytes;
           }
       }
       catch (FileNotFoundException e2 )
      {
    }
      catch( Exception ex)
      {
        // ingore
       }
      finally
      {
          if (is != null)
          {
               try
              {
                  is.close();
              } catch (Exception ex) {}
        }
      }

   return null;
  }

    /**
     * Steps run in order: clear a regular file sitting at the parent's name, remove whatever sits
     * at fileName, create the parent directories, then write the whole array. A null name or array
     * gives false, and so does a name without "/", because substring throws.
     */
    public static boolean writeBytesToFile( String fileName, byte[] bytes )
  {
        boolean retVal = false;
      if (fileName != null && bytes != null)
        {
            FileOutputStream fos = null;
            try {
                String filePath = fileName.substring(0, fileName.lastIndexOf("/"));

                // delete if this is a fle whose name is the parent folder
                File fileParent = new File(filePath);
                if (fileParent != null && fileParent.exists() && !fileParent.isDirectory())
                {
                    fileParent.delete();
                }

                File fileDest = new File(fileName);
                if (fileDest != null)
                {
                    if (fileDest.exists())
                    {
                        if (fileDest.isDirectory())
                       {
                            deleteRecursively(fileName);
                        }
                        else
                       {
                            fileDest.delete();
                        }
                   }
               }

                // The result of mkdirs is not checked; if the directory is still missing, the
                // FileOutputStream below throws and the method returns false.
                File fileFilePath = new File(filePath + File.separator);
               if( fileFilePath == null || !fileFilePath.exists() )
              {
                   // create dir
                   if( !fileFilePath.mkdirs() )
                   {
                   }
               }

               fos = new FileOutputStream(fileName);
              fos.write(bytes);

              fos.flush();
              fos.close();
               fos = null;

               // The time is set on the parent directory, not on the written file.
               fileFilePath.setLastModified(System.currentTimeMillis());

               retVal = true;
          } catch (Exception ex) {
       }
      finally
        {
            if (fos != null)
          {
                try
                {
                    fos.close();
              }
              catch (Exception ex)  {}
              }
      }
    }

    return retVal;
  }

   /**
    * Walks the archive and appends one "crc, size: n" text per entry with no separator between
    * them; for example, crc 305 and size 10 append "305, size: 10". ZipEntry reports -1 for a size
    * or CRC that is unknown when the entry header is read. Returns true only if the archive was
    * read to the end.
    */
   public static boolean listZipEntries( String archiveFile, StringBuffer outStrBuff )
      {
    boolean zipOk = false;
    if (archiveFile != null)
       {
         try
          {
          FileInputStream fis = new FileInputStream(archiveFile);
          ZipInputStream zis = new ZipInputStream(fis);

             ZipEntry entry = null;
          while ((entry = zis.getNextEntry()) != null)
          {
              long entrySize = entry.getSize();

              long crc = entry.getCrc();

              String out = crc + ", size: " + entrySize;
              outStrBuff.append(out);
          }

          zis.close();
          zipOk = true;

          }
        catch(Exception ex)
          {
        }
    }

    return zipOk;
  }

   /**
    * Returns null for a missing file or any read error. The input stream is closed once read.
    */
   public static byte[] readFileBytes(String filename)
    {
        // The existence check lets a missing file return null without opening it; an empty file
        // gives a zero-length array.
        boolean exists = FileUtils.fileExists(filename);
        try
       {
            if (exists)
          {
                FileInputStream fis = new FileInputStream(filename);
              byte[] buf = new byte[1024];
              int n;
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((n = fis.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, n);
              }
                fis.close();
              return baos.toByteArray();
         }
        }
        catch(Exception ex)
      {
        // ingore
      }

        return null;
    }

    /**
     * Zip 指定的目录，包括子目录
     * @param srcDir
     * @param desDir
     * @param zipPath
     * @return
     * @throws IOException
     */
    public static boolean zipDirectory(String srcDir, String desDir, String zipPath) throws IOException{

        // Returns false for a null or empty srcDir and for a srcDir that is not an existing
        // directory.
        if(srcDir==null || "".equals(srcDir)){
            return false;
        }

        File dirFile = new File(srcDir);
        if(!dirFile.exists() || !dirFile.isDirectory())
        {

          return false;
        }

        // 打开要输出的文件
        String dirToZipPath = dirFile.getAbsolutePath();
        File zipFile = new File(zipPath);
        // The output file at zipPath is created or truncated before desDir is examined.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));


        // desDir is resolved under srcDir, and entry names are taken relative to srcDir: srcDir
        // "/d/src" and desDir "logs" store "/d/src/logs/a.txt" as "logs/a.txt". A single file
        // gives one entry; otherwise addDirToZip walks the tree.
        File file = new File(dirFile,desDir);
        boolean success =  false;
        // 把目录下的文件压缩到 ZipOutPutStream 对象中
         if(file.isFile()){
              success = addFileToZip(dirToZipPath, file, zos);
         }else{
              success = addDirToZip(dirToZipPath, file, zos);
         }

        // 关闭输出流
        zos.close();

        return success;

    }

    /**
     * Extracts every entry to targetDir + "/" + its name, creating targetDir and any parents
     * first. Directory entries become directories and file entries replace any existing file.
     * Returns true after all entries are written; problems surface as exceptions, and entries
     * extracted before a failure stay on disk.
     */
    public static boolean unzip(String zipFileName, String targetDir) throws Exception
    {
        File fDir = new File(targetDir);
        if (!fDir.exists())
        {
            fDir.mkdirs();
        }

        // The canonical base is computed once, with ".." and symbolic links resolved, so that
        // every entry is compared against it.
        String basePath = new File(targetDir + "/").getCanonicalPath();

        ZipFile zfile = new ZipFile(zipFileName);

        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[BUFFER_SIZE];

        while (zList.hasMoreElements())
        {
            ze = (ZipEntry) zList.nextElement();
            if (ze.isDirectory())
            {
                String dirstr = targetDir + "/" +ze.getName();
                File f = new File(dirstr);
                // An entry whose name resolves outside the base, such as "../x", closes the
                // archive and throws instead of writing.
                if (!isInsideDir(basePath, f))
                {
                    zfile.close();
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                }
                if (!f.exists())
                {
                    f.mkdirs();
                }
            }
            else
            {
                String szName = "";

                szName = targetDir + "/" +ze.getName();

                File f = new File(szName);
                if (!isInsideDir(basePath, f))
                {
                    zfile.close();
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                }
                BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(ze));
                // Any existing file is deleted and recreated, so a longer old file leaves no bytes
                // beyond the new content.
                if (f.exists())
                {
                    f.delete();
                }
                // The parent directories are created here because an archive can list a file
                // without listing its directory.
                f.getParentFile().mkdirs();
                f.createNewFile();

                RandomAccessFile randomAccessFile = new RandomAccessFile(f,"rw");
                // offset counts the bytes written so far and the seek puts each chunk after the
                // last: chunks of 51,200 and 100 bytes land at 0 and 51,200, giving a 51,300-byte
                // file.
                int offset = 0;
                while (true)
                {
                    int r = bis.read(buf, 0, BUFFER_SIZE);
                    if (r == -1)
                    {
                        break;
                    }

                    try{
                        randomAccessFile.seek(offset);
                    }catch(Exception e){

                    }

                    randomAccessFile.write(buf, 0, r);
                    offset += r;
                }

                randomAccessFile.close();
                bis.close();
            }
        }

        zfile.close();
        return true;
    }

    /**
     * True when the canonical path equals basePath or lies under it. The separator is appended so
     * that a sibling sharing the prefix fails: with base "/data/out", "/data/out2/x" does not
     * start with "/data/out/".
     */
    private static boolean isInsideDir(String basePath, File f) throws IOException
    {
        String path = f.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }


      /**
     * 压缩文件
     * @param dirToZipPath
     * @param resFile
     * @param zipout
     * @return
     * @throws IOException
     */
    private static boolean addFileToZip(String dirToZipPath,File resFile,ZipOutputStream zipout)
            throws IOException{

      boolean success = false;

        byte[] buffer = new byte[BUFFER_SIZE];

            FileInputStream fis = null;
        try {

         // A missing or unreadable file throws here, before any entry is started, and the method
         // returns false.
         fis = new FileInputStream(resFile);

         // The entry name is the file's path relative to dirToZipPath, as computed by
         // getRelativePath.
         zipout.putNextEntry(new ZipEntry(getRelativePath(dirToZipPath,resFile)));

         //逐个读入文件内容并写入到压缩文件
         int len;
         // Copies the file in 51,200-byte chunks into the open entry.
         while((len=fis.read(buffer)) != -1){
              zipout.write(buffer, 0, len);
         }

         zipout.closeEntry();
         fis.close();

         success = true;
         return success;

        }catch(IOException e){

            return success;
        } finally {
            if(zipout !=null) zipout.closeEntry();
            if(fis !=null) fis.close();
        }
    }

    /**
     *  文件目录
     * @param dirToZipPath
     * @param resFile
     * @param zipout
     * @return
     * @throws IOException
     */
    private static boolean addDirToZip(String dirToZipPath,File resFile,ZipOutputStream zipout)
            throws IOException{

     boolean success = false;

     // Anything that is not a directory gives false; for a directory the result is true, whatever
     // the children return.
     if(resFile.isDirectory()){
         File[] files = resFile.listFiles();

          //空文件夹的处理
           if(files.length == 0){
              //目录信息放入
             ZipEntry entry = new ZipEntry(getRelativePath(dirToZipPath,resFile));
             // An empty directory still gets an entry; its name ends in "/", which makes
             // ZipEntry.isDirectory true, so unzip recreates it.
             try{
                zipout.putNextEntry(entry);//空的也要创建空压缩文件
                zipout.closeEntry();
             }catch(IOException e){

               }

          }

          //非空文件夹的处理
          for(int i=0;i< files.length;i++){
         // Files are added directly and subdirectories recurse; the children's results are not
         // checked.
         if(files[i].isFile()){
             addFileToZip(dirToZipPath, files[i],zipout);
         }else{
              addDirToZip(dirToZipPath, files[i],zipout);
            }
          }

          success = true;

     }

     return success;
 }

    /**
     * 获取压缩文件内的相对路径
     * @param baseFolder
     * @param zipFile
     * @return
     */
    private static String getRelativePath(String baseFolder,File zipFile){

    // A trailing separator on the base keeps it from leaving a leading "/" in entry names.
    if(!baseFolder.endsWith(File.separator)){
        baseFolder =baseFolder + File.separator;
    }

    String strFile = zipFile.getAbsolutePath();
    // A trailing "/" on a directory's name marks its entry as a directory.
    if(zipFile.isDirectory()){
          strFile = strFile + "/" ;
    }

        // Example: base "/d/src" becomes "/d/src/", the file "/d/src/logs/a.txt" has it at index
        // 0, and the result is "logs/a.txt".
        int idx = strFile.indexOf(baseFolder);
     return strFile.substring(idx+baseFolder.length());
   }
}
