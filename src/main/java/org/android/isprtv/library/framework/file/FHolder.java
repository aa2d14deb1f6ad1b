/*
 * Runs file writes, reads, deletions and moves by handing each job to FThread.execute. It reports
 * the outcome to an optional IFCallBack through MainLooper.post_. The settings fixed by the
 * Builder decide whether text and error writes append or overwrite. After an overwrite or an image
 * write, they also decide how many files FUtils.del(path, max) keeps in the target's directory. No
 * method changes those settings after build, so one holder can serve many calls.
 */
package org.android.isprtv.library.framework.file;

import android.graphics.Bitmap;

import java.io.InputStream;

import org.android.isprtv.library.framework.handler.MainLooper;

public class FHolder {

    /**
     * When true, text is appended and no pruning happens; when false, text overwrites the file and
     * textMax pruning applies.
     */
    private boolean isAppendText;
    /**
     * Pruning limit for overwritten text; 0, the Builder default, turns pruning off.
     */
    private int textMax;

    /**
     * Error-file pruning limit, 7 by default. It is used only when isAppendErr is false, which is
     * not the default.
     */
    private int errMax;
    private boolean isAppendErr;

    /**
     * Image pruning limit; 0, the default, turns pruning off.
     */
    private int imgMax;

    private FHolder(Builder builder) {
        this.textMax = builder.textMax;
        this.isAppendText = builder.isAppendText;

        this.errMax = builder.errMax;
        this.isAppendErr = builder.isAppendErr;

        this.imgMax = builder.imgMax;
    }

    public void wText(final String fPath, final String text) {
        wText(fPath, text, null);
    }

    public void wText(final String fPath, final String text, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSucc;
                if (FHolder.this.isAppendText) {
                    isSucc = IoUtils.appendText(fPath, text);
                } else {
                    isSucc = IoUtils.wText(fPath, text);
                    // Pruning runs whatever isSucc is. It counts every entry in the parent
                    // directory of fPath, not just text files, and does nothing if fPath does not
                    // exist.
                    if (textMax != 0) {
                        FUtils.del(fPath, textMax);
                    }
                }

                FHolder.this.ioBack(isSucc, ifCallBack);
            }
        });
    }

    public void rText(final String fPath, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                String txt = IoUtils.rText(fPath);
                FHolder.this.ioBack(txt, ifCallBack);
            }
        });
    }

    public void wImg(final String fPath, final Bitmap bmp) {
        wImg(fPath, bmp, null);
    }

    public void wImg(final String fPath, final Bitmap bmp, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSucc = IoUtils.wImg(fPath, bmp);
                // The result is queued before pruning starts, so old images may still be on disk
                // when the callback is queued.
                ioBack(isSucc, ifCallBack);

                if (imgMax != 0) {
                    FUtils.del(fPath, imgMax);
                }
            }
        });
    }

    public void rImg(final String fPath, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = IoUtils.rImg(fPath);
                ioBack(bmp, ifCallBack);
            }
        });
    }

    /**
     * No result reaches any caller, because the success flag from IoUtils.wStream is dropped.
     */
    public void wStream(final String fPath, final InputStream inputStream) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                IoUtils.wStream(fPath, inputStream);
            }
        });
    }

    public void wStream(final String fPath, final InputStream inputStream, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSucc = IoUtils.wStream(fPath, inputStream);
                ioBack(isSucc, ifCallBack);
            }
        });
    }

    public void wErr(final String fPath, final Throwable ex) {
        wErro(fPath, ex, null);
    }

    public void wErro(final String fPath, final Throwable ex, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSucc;
                if (isAppendErr) {
                    isSucc = IoUtils.appendErr(fPath, ex);
                } else {
                    isSucc = IoUtils.wErr(fPath, ex);
                    if (errMax != 0) {
                        FUtils.del(fPath, errMax);
                    }
                }

                ioBack(isSucc, ifCallBack);
            }
        });
    }

    /**
     * Wraps the result in a Runnable posted through MainLooper.post_. The null check is inside the
     * Runnable, so a post happens even with no listener. The result is a boxed Boolean, a String
     * or a Bitmap, depending on the caller.
     */
    private void ioBack(final Object result, final IFCallBack ifCallBack) {
        MainLooper.post_(new Runnable() {
            @Override
            public void run() {
                if (ifCallBack != null)
                    ifCallBack.fBack(result);
            }
        });
    }

    /**
     * The varargs are joined into one path by spliceToPath rather than treated as separate
     * targets. The callback gets true once that path no longer exists.
     */
    public void dels(final IFCallBack ifCallBack, final String... paths) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = FUtils.dels(paths);
                FHolder.this.ioBack(result, ifCallBack);
            }
        });
    }

    public void dels(String... paths) {
        dels(null, paths);
    }

    /**
     * Moves the single file curt into directory goal under its own name. The callback gets false
     * if curt is not a regular file.
     */
    public void move(final String curt, final String goal, final IFCallBack ifCallBack) {
        FThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = FUtils.move(curt, goal);
                FHolder.this.ioBack(result, ifCallBack);
            }
        });
    }

    public void move(String curt, String goal) {
        move(curt, goal, null);
    }

    /**
     * Defaults: text overwrites with no pruning, and errors are appended, so errMax 7 has no
     * effect until isErr(false) is set. Images are not pruned.
     */
    public static class Builder {
        private boolean isAppendText = false;
        private int textMax;

        private int errMax = 7;
        private boolean isAppendErr = true;

        private int imgMax;

        public Builder text(int max) {
            this.textMax = max;
            return this;
        }

        public Builder isText(boolean is) {
            this.isAppendText = is;
            return this;
        }

        public Builder err(int max) {
            this.errMax = max;
            return this;
        }

        public Builder isErr(boolean is) {
            this.isAppendErr = is;
            return this;
        }

        public Builder img(int max) {
            this.imgMax = max;
            return this;
        }

        public FHolder build() {
            return new FHolder(this);
        }
    }

}
