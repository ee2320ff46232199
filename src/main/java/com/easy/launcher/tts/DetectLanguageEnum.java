package com.easy.launcher.tts;

/**
 * Three outcomes of language detection: unknown, Chinese, or English for the foreign case.
 */
public enum DetectLanguageEnum {
    // unknow
    DETECT_LANGUAGE_UNKNOW,
    // chinese
    DETECT_LANGUAGE_CHINESE,
    // foreign
    DETECT_LANGUAGE_ENGLISH
}
