/*
 * Holds one search result: index, type, id, score and a SubAsset source. The fields keep their
 * underscore names so a field-name-based JSON mapper such as Gson fills them from keys like
 * _source, while the accessors drop the underscore.
 */
package com.meldenor.iptv.event.msg;

public class EsObj {
    private String _index;
    private String _type;
    private String _id;
    private double _score;
    private SubAsset _source;

    public String getIndex() {
        return _index;
    }

    public void setIndex(String value) {
        this._index = value;
    }

    public String getType() {
        return _type;
    }

    public void setType(String value) {
        this._type = value;
    }

    public String getId() {
        return _id;
    }

    public void setId(String value) {
        this._id = value;
    }

    public double getScore() {
        return _score;
    }

    public void setScore(double value) {
        this._score = value;
    }

    public SubAsset getSource() {
        return _source;
    }

    public void setSource(SubAsset value) {
        this._source = value;
    }
}
