/*
 * Defines a Binder IPC contract with one call, getSTBData, which takes two strings and returns a
 * string. A caller wraps a received IBinder with Stub.asInterface, which returns the local object
 * when the binder is in the same process and otherwise a Proxy that writes both strings into a
 * Parcel under transaction code 1. The serving side subclasses Stub, whose onTransact reads the
 * strings back in the same order, calls its own getSTBData and writes the result. A fallback
 * implementation can be registered once and is used by Proxy when the remote transact returns
 * false.
 */
package com.talletia.thirdparty.dataaccess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataAccess extends IInterface {
    String getSTBData(String key,String dey)  throws RemoteException;

    public static abstract class Stub extends Binder implements IDataAccess {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both processes must use the same value.
         */
        private static final String DESCRIPTOR = "com.talletia.thirdparty.dataaccess.IDataAccess";

        static final int TRANSACTION_getSTBData = 1;

        private static class Proxy implements IDataAccess {
            public static IDataAccess sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public String getSTBData(String pgkName, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(pgkName);
                    obtain.writeString(key);
                    // If transact returns false and a default implementation is registered, that
                    // implementation answers locally; otherwise readException rethrows any
                    // exception the remote side wrote before the string is read.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSTBData(pgkName, key);
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static IDataAccess asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDataAccess)) ? new Proxy(iBinder) : (IDataAccess) queryLocalInterface;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // Codes other than 1 and this one go to Binder's own handling; for this code only
                // the descriptor is written back.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            // The strings are read in the order the proxy wrote them, so the proxy's first
            // argument becomes this call's first argument.
            String STBData = getSTBData(parcel.readString(), parcel.readString());
            parcel2.writeNoException();
            parcel2.writeString(STBData);
            return true;
        }

        public static boolean setDefaultImpl(IDataAccess iDataAccess) {
            // Only the first non-null implementation is stored; later calls return false and leave
            // it in place.
            if (Proxy.sDefaultImpl != null || iDataAccess == null) {
                return false;
            }
            Proxy.sDefaultImpl = iDataAccess;
            return true;
        }

        public static IDataAccess getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public static class Default implements IDataAccess {
        public IBinder asBinder() {
            return null;
        }

        public String getSTBData(String pgkName, String key) throws RemoteException {
            return null;
        }
    }
}
