#!/bin/bash
# Placeholder until the replacement server lands (issue #3): makes the folder for its certificate.
mkdir -p "$1"
