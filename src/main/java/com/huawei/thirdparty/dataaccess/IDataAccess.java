/*
 * Declares a Binder IPC contract with one call, getSTBData, which takes two strings and returns a
 * string. Stub is the service side: a subclass supplies getSTBData, and onTransact unpacks each
 * incoming parcel in the same order that Proxy writes it. asInterface gives a caller the Stub
 * itself when the binder lives in the same process, or else a Proxy that marshals the call across
 * the binder. When transact returns false, Proxy can fall back to a process-wide default
 * implementation that setDefaultImpl installs once.
 */
package com.huawei.thirdparty.dataaccess;

public interface IDataAccess extends android.os.IInterface {
    /**
     * Implementation that does nothing: both methods return null, and it can be passed to
     * setDefaultImpl.
     */
    public static class Default implements com.huawei.thirdparty.dataaccess.IDataAccess {
        @Override
        public java.lang.String getSTBData(java.lang.String adInfo, java.lang.String tagName) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public abstract class Stub extends android.os.Binder implements IDataAccess {
        /**
         * Interface token that Proxy writes and enforceInterface checks, so it must be the same on
         * both sides.
         */
        private static final java.lang.String DESCRIPTOR = "com.huawei.thirdparty.dataaccess.IDataAccess";
        /**
         * Code 1 links Proxy.getSTBData to the matching case in onTransact, so both sides must use
         * the same value.
         */
        static final int TRANSACTION_getSTBData = 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object to callers in the same process, which skips parceling.
            this.attachInterface(this, com.huawei.thirdparty.dataaccess.IDataAccess.Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local Stub is returned as is, and any other binder is
         * wrapped in a new Proxy on each call.
         */
        public static com.huawei.thirdparty.dataaccess.IDataAccess asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(com.huawei.thirdparty.dataaccess.IDataAccess.Stub.DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.huawei.thirdparty.dataaccess.IDataAccess))) {
                return ((com.huawei.thirdparty.dataaccess.IDataAccess) iin);
            }
            return new com.huawei.thirdparty.dataaccess.IDataAccess.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(com.huawei.thirdparty.dataaccess.IDataAccess.Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_getSTBData:
                    // enforceInterface rejects a parcel whose token is not DESCRIPTOR, and the two
                    // strings are then read in the order Proxy wrote them: adInfo first, then
                    // tagName.
                    data.enforceInterface(com.huawei.thirdparty.dataaccess.IDataAccess.Stub.DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _result = this.getSTBData(_arg0, _arg1);
                    // The no-exception header goes before the result because Proxy calls
                    // readException before it reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            // Codes this switch does not handle go to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.huawei.thirdparty.dataaccess.IDataAccess {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return com.huawei.thirdparty.dataaccess.IDataAccess.Stub.DESCRIPTOR;
            }

            @Override
            public java.lang.String getSTBData(java.lang.String adInfo, java.lang.String tagName) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact throws or the default implementation returns early.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(com.huawei.thirdparty.dataaccess.IDataAccess.Stub.DESCRIPTOR);
                    _data.writeString(adInfo);
                    _data.writeString(tagName);
                    // Flags 0 make this a blocking call that waits for the reply parcel to be
                    // filled.
                    boolean _status = mRemote.transact(com.huawei.thirdparty.dataaccess.IDataAccess.Stub.TRANSACTION_getSTBData, _data, _reply, 0);
                    // A false status with a default implementation set runs the call locally on
                    // that object. Otherwise readException rethrows any exception that the remote
                    // side wrote.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSTBData(adInfo, tagName);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Static, so one default implementation is shared by every Proxy in the process.
             */
            public static com.huawei.thirdparty.dataaccess.IDataAccess sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is stored and gets true. Null, or any later call,
         * gets false and leaves the stored value unchanged.
         */
        public static boolean setDefaultImpl(com.huawei.thirdparty.dataaccess.IDataAccess impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.huawei.thirdparty.dataaccess.IDataAccess getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public java.lang.String getSTBData(java.lang.String adInfo, java.lang.String tagName) throws android.os.RemoteException;
}
