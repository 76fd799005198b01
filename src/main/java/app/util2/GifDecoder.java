/*
 * Decodes a GIF byte stream into composed ARGB_4444 bitmaps, each with a frame delay, plus a loop
 * count. read resets state, checks the header, and reads the logical screen descriptor and the
 * global color table. It then runs readContents over the block stream. Graphic control extensions
 * set disposal, transparency and delay for the next image. Each image separator runs readFrame,
 * which picks a color table, LZW-decodes indices with decodePixels, draws them over the previous
 * canvas in composeFrame and stores a GifFrame; readContents and the sub-block loops stop once the
 * shared status becomes nonzero.
 */
package app.util2;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {
    public static final int DISPOSAL_UNSPECIFIED = 0;// No disposal specified.
    public static final int DISPOSAL_NONE = 1; // Leave frame, do not dispose.
    public static final int DISPOSAL_BACKGROUND = 2; // Restore to background color.
    /**
     * Size of the LZW code table: GIF codes are at most 12 bits wide, giving 4096 entries;
     * pixelStack gets one extra slot.
     */
    public static final int MAX_STACK_SIZE = 4096;
    /**
     * getDelay reports this value in place of any stored delay below MIN_FRAME_DELAY.
     */
    public static final int DEFAULT_FRAME_DELAY = 100;
    public static final int MIN_FRAME_DELAY = 20;

    public boolean hasGlobalColorTable;
    public int globalColorTableSize;
    /**
     * Built by readColorTable with 256 entries whatever the declared size, so any byte index is in
     * range; null when the header declares no global table.
     */
    public int[] globalColorTable;
    public int[] activeColorTable;// 当前用到的颜色表(全局或局部)
    public int backgroundColorIndex;
    /**
     * Taken from the global table at backgroundColorIndex; readFrame sets it to 0 when that index
     * equals transparentIndex.
     */
    public int backgroundColor;
    /**
     * Background of the previous frame, used by composeFrame to clear that frame's rectangle under
     * DISPOSAL_BACKGROUND.
     */
    public int previousBackgroundColor;
    public boolean hasLocalColorTable;
    public boolean interlaced;
    public int localColorTableSize;
    public int[] localColorTable;
    public int pixelAspectRatio;
    /**
     * 0 means no error (see isError); 1 is set on malformed or truncated data, 2 when read is
     * given a null stream.
     */
    public int status;
    /**
     * Composed frames in stream order; getFrame and getDelay index into it.
     */
    public Vector<GifFrame> frames;
    public int width;
    public int height;
    /**
     * Incremented in readFrame before composeFrame runs, so during composition it is one more than
     * frames.size().
     */
    public int frameCount;
    /**
     * Stays 1 unless a NETSCAPE2.0 application extension supplies a loop count.
     */
    public int loopCount = 1;
    public InputStream inputStream; // 真正的输入流
    public byte[] pixelStack;// LZW相关：像素栈，用于提取像素的颜色索引。
    public short[] prefix;// 接前缀码
    public byte[] suffix;// 后缀码
    public byte[] indexPixels; // 像素的颜色索引值
    public byte[] block = new byte[256];//当前要处理的数据块(多帧图片分段分批解)
    public int blockSize = 0;  // 数据块的大小(多帧图片分段分批解用)
    public int disposalMethod = DISPOSAL_UNSPECIFIED;// 帧处理方法
    public int previousDisposalMethod = DISPOSAL_UNSPECIFIED; //上一个帧的处理方法
    public int frameX;
    public int frameY;  //当前的帧区域(数据块的左上角坐标和宽高)
    public int frameWidth;
    public int frameHeight;
    public int previousFrameX;
    public int previousFrameY;
    public int previousFrameWidth;
    public int previousFrameHeight; //上一个帧区域
    public boolean hasTransparentColor = false;// 当前帧是否带透明色
    public int delayMs = 0;  // 当前帧的延时(毫秒)
    public int transparentIndex;  //透明颜色所在的索引
    public Bitmap previousBitmap; //临时变量：保存上一个帧
    public Bitmap currentBitmap;   //临时变量：保存当前帧。

    /**
     * While false, readContents returns right after the first decoded image, so the first read
     * call decodes one frame. read then sets it true, and later readContents calls, such as the
     * one in release, continue to the terminator. reset does not clear it.
     */
    public boolean continueReading = false;

    /**
     * One full-canvas composed frame with its delay in milliseconds as read, before getDelay
     * applies its minimum.
     */
    public static class GifFrame {
        //gif 帧
        public Bitmap bitmap;
        public int delay;

        public GifFrame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }

    /**
     * Decodes any blocks still unread, adding their frames, before closing the stream; an
     * exception from close is ignored.
     */
    public void release() {
        // 读下流
        readContents();
        try {
            inputStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the next byte as 0 to 255, or -1 at end of stream; an exception sets status 1 and
     * yields 0.
     */
    public int readByte() {
        int curByte = 0;
        try {
            curByte = inputStream.read();
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * Returns the final status, 0 on success; frames read so far stay in frames even when an error
     * occurs.
     */
    public int read(InputStream inputStream) {
        int outStatus = 0;
        reset();
        if (inputStream != null) {
            this.inputStream = inputStream;
            readHeader();
            if (!isError()) {
                readContents();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        } else {
            status = 2;
        }

        // From here on readContents no longer stops after one image.
        continueReading = true;
        outStatus = status;

        return outStatus;
    }

    /**
     * Parses an Image Descriptor, the part that follows the 0x2C separator, and stores the
     * composed frame; it returns early on any error, leaving frameCount unchanged.
     */
    public void readFrame() {
        frameX = readShort(); // (sub)image position & size
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        // readShort gives a negative value only when a byte hit end of stream, for example -1 |
        // (-1 << 8) = -1. The product check keeps the pixel count used by decodePixels within int
        // range.
        if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
                || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
            status = 1;
            return;
        }

        int packed = readByte();
        // 三个字段意义参考readLogicalScreenDescriptor函数
        localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        hasLocalColorTable = (packed & 0x80) != 0;
        interlaced = (packed & 0x40) != 0;

        if (hasLocalColorTable) {
            // 读取局部颜色表
            activeColorTable = localColorTable = readColorTable(localColorTableSize);
        } else {
            //如果不存在局部颜色表，就采用全局颜色表
            activeColorTable = globalColorTable;
            //如果背景颜色索引 = 透明颜色索引, 则背景颜色 = 0
            if (backgroundColorIndex == transparentIndex) {
                backgroundColor = 0;
            }
        }
        // Null when there is neither a local nor a global table, or when reading the local table
        // fell short.
        if (activeColorTable == null) {
            status = 1;
        }
        if (isError()) {
            return;
        }

        //保存透明色索引处原来的颜色
        int save = 0;
        // The transparent entry is zeroed for the duration of composeFrame, which skips color 0,
        // so those pixels keep what lies beneath. It is restored afterwards because the global
        // table is shared by later frames.
        boolean maskTransparent = hasTransparentColor && transparentIndex >= 0
                && transparentIndex < activeColorTable.length;
        if (maskTransparent) {
            save = activeColorTable[transparentIndex];
            //置成0
            activeColorTable[transparentIndex] = 0;
        }

        decodePixels();//LZW相关

        // Consumes any remaining image sub-blocks through the zero-length terminator, so the next
        // readByte sees a block introducer.
        skipSubBlocks();
        if (isError()) {
            return;
        }

        frameCount++;
        currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444); //创建新的帧
        composeFrame();
        // delayMs comes from the graphic control extension before this image, or 0 if there was
        // none.
        frames.addElement(new GifFrame(currentBitmap, delayMs));

        //把原来的数值放回去
        if (maskTransparent) {
            activeColorTable[transparentIndex] = save;
        }
        // Must run after composeFrame: the next frame composes over this one, and the cleared
        // per-frame fields stop transparency and delay from carrying over.
        saveFrameState();
    }

    //读取数据块
    public int readBlock() {
        // The first byte is the sub-block length, 0 to 255, so it fits the 256-byte buffer; 0
        // marks the terminator, and -1 at end of stream leaves n at 0.
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {  //要读的数据块大小
                    //尝试从输入流读取数据，放入block[n]开始的blockSize - n个位置中
                    count = inputStream.read(block, n, blockSize - n);
                    if (count == -1)
                        break;
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (n < blockSize) {
                status = 1;
            }
        }
        //返回读取的字节数
        return n;
    }


    // 颜色表
    public int[] readColorTable(int colorNum) {
        // 颜色数
        // 一个颜色值存3个字节(256色原理)
        int stride = colorNum * 3;
        // For example, 256 colors need 768 bytes, three per color in R, G, B order.
        byte[] colors = new byte[stride];
        // 颜色数组
        int[] result = null;
        int dest = 0;
        //从inputStream中，读colors.length数量的字节，放入colors[0]到colors[colors.length-1]
        try {
            // A stream that ends before stride bytes have been read sets status to 1 and makes the
            // method return null.
            while (dest < stride) {
                int count = inputStream.read(colors, dest, stride - dest);
                if (count == -1)
                    break;
                dest += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dest < stride) {
            status = 1;
        } else {
            // 取到256色, RGB为一组
            result = new int[256];
            int i = 0;//颜色索引(输出数组索引)
            int j = 0;//输入数组索引
            while (i < colorNum) {
                int r = ((int) colors[j++]) & 0xff;
                int g = ((int) colors[j++]) & 0xff;
                int b = ((int) colors[j++]) & 0xff;
                // 颜色值转换, 调色板
                // 每个颜色值由11111111(A) 00000000(R) 00000000(G) 00000000(B) 组成, 每个颜色由8bit (0-255)
                result[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return result;
    }

    //读取内容
    public void readContents() {
        // read GIF file content blocks
        boolean done = false;
        // Runs until the 0x3B trailer or an error; any unexpected introducer, including -1 at end
        // of stream, sets status 1 and ends the loop.
        while (!(done || isError())) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image separator
                    readFrame();
                    if(continueReading)
                        break;
                    else
                        return;
                case 0x21: // extension
                    code = readByte();
                    switch (code) {
                        case 0xF9: // graphics control extension
                            readGraphicControlExt();
                            break;
                        case 0xFF: // application extension
                            // The first sub-block of an application extension holds the 11-byte
                            // identifier compared below.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else
                                skipSubBlocks(); // don't care
                            break;
                        case 0xFE:
                            skipSubBlocks();
                            break;
                        case 0x01:
                            skipSubBlocks();
                            break;
                        default: // uninteresting extension
                            skipSubBlocks();
                    }
                    break;
                case 0x3B: // terminator
                    done = true;
                    break;
                default:
                    status = 1;
            }
        }
    }

    /**
     * Values read here apply to the next image. Disposal occupies bits 2 to 4, and an unspecified
     * 0 is treated as 1, leaving the frame in place. The delay is in hundredths of a second, so a
     * stored 5 becomes 50 ms.
     */
    public void readGraphicControlExt() {
        readByte(); // block size
        int packed = readByte(); // packed fields
        disposalMethod = (packed & 0x1c) >> 2;
        if (disposalMethod == 0) {
            disposalMethod = 1;
        }
        hasTransparentColor = (packed & 1) != 0;
        //延时以毫秒为单位
        delayMs = readShort() * 10; // delay in milliseconds
        transparentIndex = readByte();  // transparent color index
        readByte(); // block terminator
    }


    //读取Gif头
    public void readHeader() {
        // Only the "GIF" prefix is checked; the three version characters are not examined.
        String id = "";
        //gif的标示,前6个byte,一般为”GIF89a”
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }
        //读取逻辑屏幕描述符
        readLogicalScreenDescriptor();
        // Negative sizes arise only from end of stream; the product bound keeps width * height
        // within int range for composeFrame.
        if (width < 0 || height < 0 || (long) width * height > Integer.MAX_VALUE) {
            status = 1;
        }
        //如果有全局颜色表,并且读取无误
        if (hasGlobalColorTable && !isError()) {
            //读取全局颜色表
            globalColorTable = readColorTable(globalColorTableSize);
            //设置背景颜色
            if (globalColorTable != null && backgroundColorIndex >= 0
                    && backgroundColorIndex < globalColorTable.length) {
                backgroundColor = globalColorTable[backgroundColorIndex];
            }
        }
    }

    // 逻辑屏幕描述符
    public void readLogicalScreenDescriptor() {
        // logical screen size
        width = readShort();
        height = readShort();
        // packed fields
        //第11Byte
        int packed = readByte();
        //若是1
        hasGlobalColorTable = (packed & 0x80) != 0; // global color table flag
        // global color table size
        //2 << n = 2^(n+1)
        globalColorTableSize = 2 << (packed & 7);
        // background color index
        //第12Byte
        backgroundColorIndex = readByte();
        // pixel aspect ratio
        //第13Byte
        pixelAspectRatio = readByte();
    }

    /**
     * Reads sub-blocks until a zero-length one; a sub-block with id 1 carries a little-endian
     * 16-bit count, e.g. bytes 1, 0x05, 0x00 give loopCount 5.
     */
    public void readNetscapeExtension() {
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block
                int b1 = ((int) block[1]) & 0xff;
                int b2 = ((int) block[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !isError());
    }


    //帧状态信息赋值
    public void saveFrameState() {
        // Records the just-composed frame as the base for the next composeFrame and resets
        // per-frame settings to their defaults.
        previousDisposalMethod = disposalMethod;
        previousFrameX = frameX;
        previousFrameY = frameY;
        previousFrameWidth = frameWidth;
        previousFrameHeight = frameHeight;
        previousBitmap = currentBitmap;//previousBitmap:保存的帧
        previousBackgroundColor = backgroundColor;
        disposalMethod = DISPOSAL_UNSPECIFIED;
        hasTransparentColor = false;
        delayMs = 0;
        localColorTable = null;
    }

    /**
     * 绘制当前帧
     */
    public void composeFrame() {
        // Canvas for the whole logical screen; it starts as all 0 (transparent) when there is no
        // previous disposal or no base bitmap.
        int[] dest = new int[width * height];
        if (previousDisposalMethod > 0) {
            switch (previousDisposalMethod) {
                case 3: // 恢复到之前的帧
                    // For disposal 3 the base is the frame before the previous one. With this
                    // being the fourth frame, frameCount is 4, n is 2, and getFrame(1) returns the
                    // second frame. For the second frame n is 0, so the canvas starts blank.
                    int n = frameCount - 2;
                    if (n > 0) {
                        previousBitmap = getFrame(n - 1);
                    } else {
                        previousBitmap = null;
                    }
                    break;
            }
            if (previousBitmap != null) {
                previousBitmap.getPixels(dest, 0, width, 0, 0, width, height);
                // After copying the base, the previous frame's rectangle is cleared to its
                // background color, or to 0 when the current frame has a transparent color.
                if (previousDisposalMethod == DISPOSAL_BACKGROUND) {
                    int c = 0;
                    if (!hasTransparentColor) {
                        c = previousBackgroundColor;
                    }
                    // 纵
                    for (int i = 0; i < previousFrameHeight; i++) {
                        int row = previousFrameY + i;
                        if (row >= height) {
                            break;
                        }
                        // 映射到x, y数组
                        int n1 = row * width + previousFrameX;
                        // 限定边
                        int n2 = n1 + previousFrameWidth;
                        // Clips the cleared span at the right edge of the canvas so it does not
                        // wrap into the next row.
                        if (n2 > (row + 1) * width) {
                            n2 = (row + 1) * width;
                        }
                        for (int j = n1; j < n2; j++) {
                            dest[j] = c;
                        }
                    }
                }
            }
        }

        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameY;
            // Rows below the canvas are skipped, and columns past its right edge are clipped by
            // dlim.
            if (line < height) {
                int k = line * width;
                // start of line in dest
                int dx = k + frameX;
                // end of dest line
                int dlim = dx + frameWidth;
                if ((k + width) < dlim) {
                    // past dest edge
                    dlim = k + width;
                }
                // indexPixels holds rows in stream order, so source row i starts at i * frameWidth
                // regardless of interlacing.
                int sx = i * frameWidth; // start of line in source
                while (dx < dlim) {
                    // map color and insert in destination
                    int index = ((int) indexPixels[sx++]) & 0xff;
                    int c1 = activeColorTable[index];

                    //遍历一个帧中的所有像素为透明则其保持前一幅图像的像素颜色
                    if (c1 != 0) {
                        dest[dx] = c1;
                    }

                    dx++;
                }
            }
        }
        //createBitmap 最终把数据转化成bitmap
        currentBitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
    }

    /**
     * LZW-decodes the image data sub-blocks into indexPixels, one color-index byte per pixel. The
     * buffers are kept between frames, and indexPixels grows only when a frame needs more room.
     */
    public void decodePixels() {
        int nullCode = -1;
        // 每个帧的像素点个数
        int npix = frameWidth * frameHeight;

        //是否有必要创建空间
        if (indexPixels == null || indexPixels.length < npix)
            indexPixels = new byte[npix]; // allocate new index pixel array
        if (prefix == null)
            prefix = new short[MAX_STACK_SIZE];
        if (suffix == null)
            suffix = new byte[MAX_STACK_SIZE];
        if (pixelStack == null)
            pixelStack = new byte[MAX_STACK_SIZE + 1];

        // Initialize GIF data stream decoder. 初始化GIF的数据流解码器

        // LZW相关
        // LZW最小值
        int dataSize = readByte();
        // Minimum code size: for 8, clear is 256, end of information 257, the first free code 258,
        // and codes start 9 bits wide.
        if (dataSize < 0 || dataSize > 11) {
            status = 1;
            return;
        }
        // 清除码
        int clear = 1 << dataSize;
        // 信息结束码
        int end_of_information = clear + 1;
        int available = clear + 2;
        int oldCode = nullCode;

        //The code size  In GIF, varies between (Minimum Code Size + 1) and 12
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;

        // 初始化编码表
        for (int code = 0; code < clear; code++) {
            // Color index (0 на 255)
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        // Decode GIF pixel stream.
        int datum = 0;
        int bits = 0;
        int count = 0;
        int first = 0;
        int top = 0;
        int pi = 0;  //像素索引,即pixelIndex
        int bi = 0; //数据块内的字节索引
        // Each iteration either pulls another byte into datum, decodes one code onto pixelStack,
        // or pops one pixel; i advances only on a pop.
        for (int i = 0; i < npix; ) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        // Read a new data block.
                        count = readBlock();
                        // An empty or missing sub-block ends decoding early; the remaining pixels
                        // are zeroed after the loop.
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    // Bits are packed least significant first, so each new byte goes above the
                    // bits already held.
                    datum += (((int) block[bi]) & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                // Get the next code.\对编码处理
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free entry or the end-of-information code stops decoding.
                if ((code > available) || (code == end_of_information)) {
                    break;
                }
                // 重新初始化
                if (code == clear) {
                    // reset decoder
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = nullCode;
                    continue;
                }

                // The first code after a clear is a single color index and is emitted as is.
                if (oldCode == nullCode) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }

                int inCode = code;
                // The code is not yet in the table, so its string is the previous string plus that
                // string's first index.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }

                // Walks the prefix chain, pushing suffixes so that popping returns the indices in
                // forward order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }

                first = ((int) suffix[code]) & 0xff;

                // Add a new string to the string table,

                if (available >= MAX_STACK_SIZE) {
                    pixelStack[top++] = (byte) first;
                    oldCode = inCode;
                    continue;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // The width grows when the next free code reaches 2^codeSize: at 9 bits, available
                // 512 gives codeSize 10 and mask 511 + 512 = 1023.
                if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }

            top--;
            indexPixels[pi++] = pixelStack[top];
            i++;


        }

        // Pixels the data did not cover become index 0.
        for (int j = pi; j < npix; j++) {
            indexPixels[j] = 0; // clear missing pixels
        }

    }

    public boolean isError() {
        return status != 0;
    }

    public void skipSubBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !isError());
    }

    public void reset() {
        // 解析状态
        status = 0;
        // 帧数
        frameCount = 0;
        frames = new Vector<>();
        // 全局颜色表
        globalColorTable = null;
        // 局部颜色表
        localColorTable = null;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public Bitmap getFirstFrame(){
        return getFrame(0);
    }


    /**
     * Returns -1 for an index out of range; otherwise returns the stored delay, with anything
     * under 20 ms (such as 0 when no control extension was present) reported as 100. It also
     * overwrites the delayMs field.
     */
    public int getDelay(int frameIndex) {
        delayMs = -1;
        if ((frameIndex >= 0) && (frameIndex < frameCount)) {
            delayMs = frames.elementAt(frameIndex).delay;
            if(delayMs<MIN_FRAME_DELAY)
                delayMs=DEFAULT_FRAME_DELAY;
        }
        return delayMs;
    }

    //用来读取指定帧的Bitmap
    public Bitmap getFrame(int n) {
        int frameCount = getFrameCount();
        if (frameCount <= 0){
            return null;
        }
        // n对总帧数取模
        n = n % frameCount;
        // 返回指定帧的Bitmap对象
        return ((GifFrame) frames.elementAt(n)).bitmap;
    }

    public int getLoopCount() {
        return loopCount;
    }

    /**
     * Bytes 0x2C 0x01 give 0x012C = 300.
     */
    public int readShort() {
        // 读取下一个16位值, LSB（低字节放前面）优先, 随后连续8位靠后跟上
        return readByte() | (readByte() << 8);
    }
}
