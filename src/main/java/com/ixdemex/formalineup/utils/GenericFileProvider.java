package com.ixdemex.formalineup.utils;

import androidx.core.content.FileProvider;

/**
 * 파일을 content Uri로 제공하기 위한 FileProvider
 * */
public class GenericFileProvider extends FileProvider  {

}
