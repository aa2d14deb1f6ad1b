/*
 * Payload carried by PlayContinuouslyMsg: isSuccess defaults to Y and the constructor sets
 * subAssetID, so both appear as JSON fields when that message is serialized.
 */
package com.meldenor.iptv.event.msg;

class InnData {
    private String isSuccess = "Y";
    private String subAssetID;

    public InnData(String subAssetID) {
        this.subAssetID = subAssetID;
    }

    public String getSubAssetID() {
        return subAssetID;
    }

    public void setSubAssetID(String subAssetID) {
        this.subAssetID = subAssetID;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
